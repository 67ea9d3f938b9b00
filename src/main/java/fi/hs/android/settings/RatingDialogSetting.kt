/*
 * Adds a link entry whose click asks the given rating service for a review through RatingClick.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.Rating
import fi.hs.android.recyclerviewsegment.Segment

object RatingDialogSetting : (Segment.SegmentTransaction, Rating) -> Unit {

    override fun invoke(transaction: Segment.SegmentTransaction, rating: Rating) {
        transaction.addLink(
            text = R.string.settings_show_rating,
            onClick = RatingClick(rating)
        )
    }
}
