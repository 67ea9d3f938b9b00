package fi.hs.android.lanecontentservice

import info.ljungqvist.yaol.Observable

/**
 * A download that can be cancelled; the observable turns true once it is.
 */
interface LcCancelable {
    fun isCancelledObservable(): Observable<Boolean>
}
