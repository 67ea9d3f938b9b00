/*
 * Fills an AlertDialog builder for the remove-all-lane-content confirmation: a title, a message, a
 * "no" button and a "yes" button. The "yes" button hands off to RemoveAllLaneContentConfirm with
 * the same analytics and service.
 */
package fi.hs.android.settings

import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.common.ui.dialog.setPositiveButtonSnap
import fi.hs.android.common.ui.dialog.snapDismiss

internal class RemoveAllLaneContentDialog constructor(
    private val analytics: Analytics,
    private val laneContentService: LaneContentService
) : (AlertDialog.Builder) -> AlertDialog.Builder {
    /**
     * The negative button only dismisses the dialog, so choosing "no" leaves lane content as it
     * was.
     */
    override fun invoke(builder: AlertDialog.Builder): AlertDialog.Builder = builder.setNegativeButton(
        R.string.generic_no_label
    ) { dialog, _ ->
        dialog.snapDismiss()
    }.setPositiveButtonSnap(
        R.string.generic_yes_label,
        RemoveAllLaneContentConfirm(analytics, laneContentService)
    ).setTitle(
        R.string.settings_remove_all_lane_content_label
    ).setMessage(R.string.settings_remove_all_lane_content_description)
}
