/*
 * Works like the breaking-news binder but for the ordinary ticker layout: it sets the data and a
 * tap listener on the root view.
 */
package fi.hs.android.news.segment

import fi.hs.android.news.databinding.NewsTickerNewsBinding

internal object TickerNewsBinder : (NewsTickerNewsBinding, TickersSegment.Data) -> Unit {
    override fun invoke(b: NewsTickerNewsBinding, data: TickersSegment.Data) {
        b.data = data
        b.root.setOnClickListener(TickersSegmentOnClickListener(data))
    }
}
