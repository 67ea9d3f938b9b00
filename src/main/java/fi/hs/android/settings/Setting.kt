package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.Segment

/**
 * Wraps a block run on a SegmentTransaction.
 */
internal class Setting(
    val add: Segment.SegmentTransaction.() -> Unit
)
