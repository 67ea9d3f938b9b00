/*
 * Exposes an observable Boolean foreground state for subscribers to follow.
 */
package fi.hs.android.common.api

import info.ljungqvist.yaol.Observable

interface InForegroundStateHolder {

    val inForegroundObservable: Observable<Boolean>
}
