package fi.hs.android.common.api.providers

import android.app.Activity
import info.ljungqvist.yaol.Observable

interface ConsentProvider {
    /**
     * Only checkConsents takes a forced flag; editConsents does not.
     */
    fun checkConsents(activity: Activity, componentProvider: ConsentListener, skippable: Boolean, forced: Boolean)
    fun editConsents(activity: Activity, componentProvider: ConsentListener, skippable: Boolean)
    fun getSpcx(): Boolean
    fun getSppd(): Boolean
    fun getSpam(): Boolean
    fun getSpad(): Boolean
    fun getSpma(): Boolean
    /**
     * Each get* flag also has an Observable form for reacting to changes, and purpose 1 is
     * available only as an Observable.
     */
    fun getSpamObservable(): Observable<Boolean>
    fun getSpadObservable(): Observable<Boolean>
    fun getSpmaObservable(): Observable<Boolean>
    fun getSpcxObservable(): Observable<Boolean>
    fun getSppdObservable(): Observable<Boolean>
    fun getPurpose1Observable(): Observable<Boolean>
}
