/*
 * Fragment base that ties RxJava subscriptions to its lifecycle through an RxLifecyclable,
 * clearing its pause and destroy-view disposable sets before the superclass callbacks run.
 */
package fi.pridarel.core.base.rx2

import android.view.View

import androidx.fragment.app.Fragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

open class RxFragment : Fragment() {

    protected val rxLifecyclable = RxLifecyclable()

    override fun onPause() {
        rxLifecyclable.onPauseDisposables.clear()
        super.onPause()
    }

    override fun onDestroyView() {
        rxLifecyclable.onDestroyViewDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Observes on the main thread because a View's visibility must be set there; false maps to
     * GONE, so the view also gives up its layout space.
     */
    protected fun Observable<Boolean>.subscribeToggleVisibility(view: View) {
        this
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { visible -> view.visibility = if (visible) View.VISIBLE else View.GONE }
            .unsubscribeOnDestroyView()
    }

    /**
     * apply returns the receiver, so this can end a subscribe chain, as in
     * subscribeToggleVisibility.
     */
    protected fun <T : Disposable> T.unsubscribeOnDestroyView() = apply {
        rxLifecyclable.unsubscribeOnDestroyView(this)
    }

    /**
     * Returns its argument, so it can wrap a subscribe() call. Its JVM name differs from the
     * extension above, which erases to the same signature.
     */
    @JvmName("unsubscribeOnDestroyViewOf")
    protected fun <T : Disposable> unsubscribeOnDestroyView(disposable: T): T =
        rxLifecyclable.unsubscribeOnDestroyView(disposable)

}
