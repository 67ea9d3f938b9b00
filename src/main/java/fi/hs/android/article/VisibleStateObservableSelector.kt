/*
 * Gives the listener's visible-state observable, or for a null listener an ImmutableObservable of
 * VisibleState.EMPTY, so callers flat-mapping over changing fragments always get an observable to
 * follow.
 */
package fi.hs.android.article

import fi.hs.android.common.newspage.AdapterVisibilityListener
import fi.hs.android.common.newspage.AdapterVisibilityListener.VisibleState
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

object VisibleStateObservableSelector : (AdapterVisibilityListener?) -> Observable<AdapterVisibilityListener.VisibleState> {
    override fun invoke(listener: AdapterVisibilityListener?): Observable<VisibleState> {
        return listener?.run { visibleStateObservable }
            ?: ImmutableObservable(VisibleState.EMPTY)
    }
}
