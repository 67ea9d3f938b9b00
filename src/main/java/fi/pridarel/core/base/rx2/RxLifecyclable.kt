/*
 * Groups subscriptions into one CompositeDisposable for each lifecycle stage. The helpers add a
 * subscription and return it, so a call can wrap subscribe() inline. This class clears only the
 * release groups, and owners clear the rest.
 */
package fi.pridarel.core.base.rx2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class RxLifecyclable {

    /**
     * Public so an owner can clear it at that stage, since no helper here adds to it.
     */
    val onPauseDisposables = CompositeDisposable()

    val onDestroyViewDisposables = CompositeDisposable()

    val onStopDisposables = CompositeDisposable()

    val onDestroyDisposables = CompositeDisposable()

    val onReleaseDisposables = CompositeDisposable()

    val onReleaseVideoDisposables = CompositeDisposable()

    fun onRelease() {
        // clear() disposes every member but keeps the container usable, so subscriptions can be
        // added again after a release.
        onReleaseDisposables.clear()
    }

    open fun onReleaseVideo() {
        // Open so subclasses can extend video teardown, and overrides should keep this clear.
        onReleaseVideoDisposables.clear()
    }

    /**
     * Returns the argument unchanged, so val d = unsubscribeOnDestroyView(obs.subscribe()) both
     * registers and keeps the handle.
     */
    fun <T : Disposable> unsubscribeOnDestroyView(disposable: T): T {
        onDestroyViewDisposables.add(disposable)
        return disposable
    }

    fun <T : Disposable> unsubscribeOnReleaseVideo(disposable: T): T {
        onReleaseVideoDisposables.add(disposable)
        return disposable
    }

    fun <T : Disposable> unsubscribeOnRelease(disposable: T): T {
        onReleaseDisposables.add(disposable)
        return disposable
    }

    fun <T : Disposable> unsubscribeOnStop(disposable: T): T {
        onStopDisposables.add(disposable)
        return disposable
    }
}
