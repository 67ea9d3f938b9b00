/*
 * Adds the publisher item to a settings transaction through publisherDelegate.
 */
package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.Segment

object PublisherSetting : (Segment.SegmentTransaction) -> Unit {

    override fun invoke(transaction: Segment.SegmentTransaction) {
        transaction.add(publisherDelegate, 0)
    }
}
