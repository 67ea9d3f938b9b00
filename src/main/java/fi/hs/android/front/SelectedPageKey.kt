/*
 * Passes the selected front page's id to Tracker.setKey under the selected-page exception key; a
 * null page passes a null id.
 */
package fi.hs.android.front

import com.fenravo.android.state.ExceptionTracker
import com.fenravo.android.state.Tracker

import fi.hs.android.common.api.config.RemoteConfig

object SelectedPageKey : (RemoteConfig.Page?) -> Unit {
    override fun invoke(page: RemoteConfig.Page?) = page
        .let { Tracker.setKey(ExceptionTracker.Keys.SELECTED_FRONT_PAGE, it?.id) }
}
