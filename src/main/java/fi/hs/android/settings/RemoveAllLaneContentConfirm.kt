/*
 * Handles confirmation of removing all lane content by logging a settings event and then
 * cancelling and deleting everything.
 */
package fi.hs.android.settings

import android.content.Context
import android.content.DialogInterface
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.laneContentService.LaneContentService

class RemoveAllLaneContentConfirm(
    private val analytics: Analytics,
    private val laneContentService: LaneContentService
) : (Context, DialogInterface) -> Unit {

    override fun invoke(context: Context, dialog: DialogInterface) {
        // The analytics event is sent before the deletion call, so it goes out even if deletion
        // then fails.
        analytics.sendEvent(SETTINGS, REMOVE_LEHDET, OK)
        laneContentService.cancelAndDeleteAll(context)
    }

    private companion object Constants {

        const val SETTINGS = "settings"
        const val REMOVE_LEHDET = "remove_lehdet"
        const val OK = "ok"
    }
}
