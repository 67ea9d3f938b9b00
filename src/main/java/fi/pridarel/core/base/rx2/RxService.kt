/*
 * Android Service base class that owns an RxLifecyclable and disposes destroy-scoped subscriptions
 * when the service is destroyed.
 */
package fi.pridarel.core.base.rx2

import android.app.Service
import android.os.Binder
import io.reactivex.disposables.Disposable

abstract class RxService : Service() {
    val rxLifecyclable = RxLifecyclable()

    private val binder = LocalBinder()

    override fun onDestroy() {
        // Clears before super.onDestroy(), so registered subscriptions are disposed before the
        // framework teardown runs.
        with(rxLifecyclable) { rxLifecyclable.onDestroyDisposables.clear() }
        super.onDestroy()
    }

    /**
     * Adds the disposable to the destroy group and returns it for inline use.
     */
    fun <T : Disposable> unsubscribeOnDestroy(disposable: T): T =
        rxLifecyclable.run {
            onDestroyDisposables.add(disposable)
            disposable
        }

    inner class LocalBinder : Binder()
}
