/*
 * Click handler that opens a yes/no confirmation dialog about removing all lane content, passing
 * its analytics and lane content service on to the function that fills the dialog.
 */
package fi.hs.android.settings

import android.view.View
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapShow

internal class RemoveAllLaneContentClick constructor(
    private val analytics: Analytics,
    private val laneContentService: LaneContentService
) : (View) -> Unit {
    override fun invoke(view: View) {
        view.context.alertDialogBuilder(
            RemoveAllLaneContentDialog(analytics, laneContentService)
        ).snapShow()
    }
}
