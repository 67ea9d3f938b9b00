/*
 * Adds a link row with the remove-all-lane-content label to a settings segment; tapping it opens
 * the confirmation dialog.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data2

internal typealias RemoveAllLaneContentSegmentData = Data2<Analytics, LaneContentService>

internal object RemoveAllLaneContentSetting : (SegmentTransaction, RemoveAllLaneContentSegmentData) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        removeAllLaneContentSegmentData: RemoveAllLaneContentSegmentData
    ) = with(removeAllLaneContentSegmentData) {
        // a is the Analytics and b the LaneContentService, in the order of the Data2 type; each
        // invoke creates a new click handler.
        segmentTransaction.addLink(
            text = R.string.settings_remove_all_lane_content_label,
            onClick = RemoveAllLaneContentClick(a, b)
        )
    }
}
