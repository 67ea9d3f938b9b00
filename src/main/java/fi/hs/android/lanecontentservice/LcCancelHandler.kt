/*
 * Calls onCancel with the stored value t once, the first time cancellation is reported while t is
 * set.
 */
package fi.hs.android.lanecontentservice

import fi.hs.android.lanecontentservice.edition.EditionDownloader
import info.ljungqvist.yaol.Subscription

abstract class LcCancelHandler<T>(val cancelable: LcCancelable) {
    var cancelSent = false
    var t: T? = null

    /**
     * The cast requires the cancelable to be an EditionDownloader, or construction throws
     * ClassCastException.
     */
    private val subscription: Subscription = (cancelable as EditionDownloader).isCancelledObservable().onChange { isCancelled ->
        if (isCancelled) {
            t?.let {
                if (!cancelSent) {
                    onCancel(it)
                    cancelSent = true
                }
            }

        }
    }

    abstract fun onCancel(value: T)
}
