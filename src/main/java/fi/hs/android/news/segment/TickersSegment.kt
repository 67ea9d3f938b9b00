/*
 * Turns a Tickers list into RecyclerView items, one per ticker whose theme belongs to a known
 * TickerTheme. TickersSegment's init filters the tickers and fetches a delegate for each from
 * tickerDelegate. It then adds a Data item holding the shared services, the click callback and
 * group-position flags. Delegates are cached in a global mutable map keyed by theme and feed theme
 * resource, so later segments reuse them.
 */
package fi.hs.android.news.segment

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.themeRes
import fi.hs.android.common.api.model.Ticker
import fi.hs.android.common.api.model.TickerTheme
import fi.hs.android.common.api.model.Tickers
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.news.databinding.NewsTickerBreakingNewsBinding
import fi.hs.android.news.databinding.NewsTickerNewsBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.ConstantSegment
import fi.hs.android.recyclerviewsegment.Delegate
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.SegmentAdapterViewHolder
import fi.hs.android.recyclerviewsegment.bindingInflaterWithTheme
import fi.hs.android.recyclerviewsegment.hashCodeOf

class TickersSegment(
    private val analytics: Analytics,
    private val componentProvider: ComponentProvider,
    private val articleSource: ArticleSource.Builder,
    private val feed: Feed?,
    private val tickers: Tickers,
    onTeaserClicked: (String) -> Unit,
) :
    ConstantSegment() {
    /**
     * Indices come from withIndex after filtering, so positions count only shown tickers: for
     * [unknown, B, C], B is head (0) and C is tail (1).
     */
    override val init: Segment.SegmentTransaction.() -> Unit = {
        // Only tickers whose theme maps to a known TickerTheme are shown
        val filteredTickers = tickers.filter { ticker ->
            TickerTheme.values().any { ticker.theme in it.themes }
        }.withIndex()

        filteredTickers.forEach { (i, ticker) ->
            val theme = TickerTheme.values().find { ticker.theme in it.themes }
            // The lookup returns the first TickerTheme in declaration order whose themes contain
            // the ticker's theme; the filter above ensures one exists.
            if (theme != null) {
                // add() takes Delegate<Any, SegmentAdapterViewHolder>, so the theme's delegate is widened unchecked and
                // must accept Data.
                @Suppress("UNCHECKED_CAST")
                val delegate = theme.tickerDelegate(feed?.themeRes) as Delegate<Any, SegmentAdapterViewHolder>

                // With a single shown ticker, i is 0 and count() - 1 is 0, so that item is both
                // group head and tail.
                add(
                    delegate,
                    Data(
                        componentProvider = componentProvider,
                        analytics = analytics,
                        ticker = ticker,
                        source = articleSource,
                        onTeaserClicked = onTeaserClicked,
                        isGroupHead = i == 0,
                        isGroupTail = i == filteredTickers.count() - 1
                    )
                )
            }
        }
    }

    /**
     * Payload passed to the theme's binder; its HashCode implementation is delegated to
     * ticker.hashCodeOf().
     */
    data class Data(
        val componentProvider: ComponentProvider,
        val analytics: Analytics,
        val ticker: Ticker,
        val source: ArticleSource.Builder,
        val onTeaserClicked: (String) -> Unit,
        val isGroupHead: Boolean,
        val isGroupTail: Boolean,
    ) : HashCode by ticker.hashCodeOf()
}

// Ticker delegates cached by theme and an integer key
val TICKER_THEME_TO_DELEGATE_MAP = mutableMapOf<Pair<TickerTheme, Int>, Delegate<TickersSegment.Data, *>>()

/**
 * One delegate per ticker theme and theme resource, kept in TICKER_THEME_TO_DELEGATE_MAP; no theme
 * resource is keyed as 0.
 */
internal fun TickerTheme.tickerDelegate(themeRes: Int?): Delegate<TickersSegment.Data, *> =
    TICKER_THEME_TO_DELEGATE_MAP.getOrPut(this to (themeRes ?: 0)) {
        // The when has no else, so it compiles only while it covers every TickerTheme constant;
        // adding a theme requires a branch here. The nullable themeRes goes to the inflater, while
        // the cache key uses 0 in its place.
        when (this) {
            TickerTheme.TICKER_NEWS ->
                BindingDelegate.create(bindingInflaterWithTheme(NewsTickerNewsBinding::inflate, themeRes), TickerNewsBinder)
            TickerTheme.TICKER_BREAKING_NEWS ->
                BindingDelegate.create(bindingInflaterWithTheme(NewsTickerBreakingNewsBinding::inflate, themeRes), BreakingNewsBinder)
        }
    }
