package fi.hs.android.news.segment

import fi.hs.android.common.api.model.TickerTheme
import fi.hs.android.recyclerviewsegment.Delegate

// Ticker delegates cached by theme and an integer key
val TICKER_THEME_TO_DELEGATE_MAP = mutableMapOf<Pair<TickerTheme, Int>, Delegate<TickersSegment.Data, *>>()
