package fi.hs.android.common.api.providers

import android.app.Activity
import info.ljungqvist.yaol.Observable

interface ConsentProvider {
    /**
     * Only checkConsents takes a forced flag; editConsents does not.
     */
    fun checkConsents(activity: Activity, componentProvider: ConsentListener, skippable: Boolean, forced: Boolean)
    fun editConsents(activity: Activity, componentProvider: ConsentListener, skippable: Boolean)
    val spcx: Boolean
    val sppd: Boolean
    val spam: Boolean
    val spad: Boolean
    val spma: Boolean
    /**
     * Each flag also has an Observable form for reacting to changes, and purpose 1 is available
     * only as an Observable.
     */
    val spamObservable: Observable<Boolean>
    val spadObservable: Observable<Boolean>
    val spmaObservable: Observable<Boolean>
    val spcxObservable: Observable<Boolean>
    val sppdObservable: Observable<Boolean>
    val purpose1Observable: Observable<Boolean>
}
