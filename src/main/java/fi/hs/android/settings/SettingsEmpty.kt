/*
 * Adds a single row drawn by emptyDelegate, with an empty string as its data.
 */
package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction

internal object SettingsEmpty : (SegmentTransaction) -> Unit {
    override fun invoke(segmentTransaction: SegmentTransaction) = segmentTransaction.add(
        delegate = emptyDelegate,
        data = ""
    )
}
