package fi.pridarel.player2.fragments.playercontrols

import io.reactivex.ObservableSource
import io.reactivex.Observer

/**
 * Source that never emits nor terminates.
 */
internal object NeverEmittingSource : ObservableSource<Any> {
    /**
     * Never calls the observer, not even onSubscribe.
     */
    override fun subscribe(it: Observer<in Any>) {
    }

}
