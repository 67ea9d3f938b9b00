/*
 * Returns the holder's theme observable, or null when the holder itself is null.
 */
package fi.hs.android.front

import fi.hs.android.common.fragments.ThemeHolder
import info.ljungqvist.yaol.Observable

object ThemeObservableGetter : (ThemeHolder?) -> Observable<Int?>? {
    override fun invoke(requester: ThemeHolder?): Observable<Int?>? = requester?.themeObservable
}
