/*
 * Adds one StickyCardsSegment row, built from the card's text with empty Data, for each card in
 * list order.
 */
package fi.hs.stickycards

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.recyclerviewsegment.Segment


internal object StickyCardsUpdater :
        Function2<Segment.SegmentTransaction, List<RemoteConfig.StickyCard?>, Unit> {

    override fun invoke(transaction: Segment.SegmentTransaction, cards: List<RemoteConfig.StickyCard?>) {
        // A null card throws NullPointerException here, so the list must hold no nulls.
        for (card in cards) transaction.add(StickyCardsSegment.Delegate(card!!.text), StickyCardsSegment.Data())
    }
}
