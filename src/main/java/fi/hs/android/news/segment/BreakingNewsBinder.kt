/*
 * Puts the ticker data into the breaking-news binding and makes the whole row open the ticker's
 * target when tapped, through a TickersSegmentOnClickListener.
 */
package fi.hs.android.news.segment

import fi.hs.android.news.databinding.NewsTickerBreakingNewsBinding

internal object BreakingNewsBinder : (NewsTickerBreakingNewsBinding, TickersSegment.Data) -> Unit {
    override fun invoke(b: NewsTickerBreakingNewsBinding, data: TickersSegment.Data) {
        b.data = data
        b.root.setOnClickListener(TickersSegmentOnClickListener(data))
    }
}
