/*
 * Shows a horizontally scrolling stock ticker as one recycler segment. StockTickerSegment passes
 * the symbols observable and its dependencies to stockTickerDelegate, which sets up an inner
 * recycler over SymbolsSegment and starts it scrolling. symbolDelegate binds each Data entry to
 * its row.
 */
package com.fenravo.snap.stock.ticker

import android.content.Intent
import com.fenravo.snap.stock.ticker.databinding.StockTickerBinding
import com.fenravo.snap.stock.ticker.databinding.StockTickerSymbolBinding
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.StockInstrument
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.database.Database
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class StockTickerSegment(db: Database, remoteConfigComponent: Observable<RemoteConfig>, urlUtils: UrlUtils, stockDataUrl: String, symbols: Observable<List<StockInstrument>>) : Segment<Observable<List<StockInstrument>>>() {

    /**
     * The segment's value is the symbols observable itself, wrapped as an immutable value; symbol
     * changes reach the inner SymbolsSegment, not this update.
     */
    override val observable: Observable<Observable<List<StockInstrument>>> = ImmutableObservable(symbols)

    override val update: Segment.SegmentTransaction.(value: Observable<List<StockInstrument>>) -> Unit = { symbols ->
        add(stockTickerDelegate,
                StockTickerDelegateData(db, remoteConfigComponent, urlUtils, stockDataUrl, symbols))
    }
}

val stockTickerDelegate = BindingDelegate.create(StockTickerBinding::inflate) { binding: StockTickerBinding, data: StockTickerDelegateData ->
    binding.recycler.layoutManager = ScrollingLinearLayoutManager(binding.context, SCROLL_SPEED)
    binding.recycler.adapter = SymbolsSegment(
            data.db, data.stockDataUrl, data.symbols).adapter(infinite = true)
    // The inner adapter is created with infinite = true; scrolling toward Int.MAX_VALUE keeps the
    // ticker moving in one direction at SCROLL_SPEED.
    binding.recycler.smoothScrollToPosition(Int.MAX_VALUE)

    // If the page, its URL or the resolved URI is null, no click listener is set.
    data.remoteConfigComponent.value.stockMarketsWidget.page?.url?.let { url ->
        val editionIntentUrl = data.urlUtils.getUrl(url)?.toUri()

        editionIntentUrl?.let { uri ->
            val editionIntent = Intent(Intent.ACTION_VIEW, uri)
            binding.clicker.setOnClickListener { view -> view.context.startActivity(editionIntent) }
        }
    }
}

val symbolDelegate = BindingDelegate.create(StockTickerSymbolBinding::inflate) { binding: StockTickerSymbolBinding, data: Data ->
    binding.data = data
}

/**
 * Passed to ScrollingLinearLayoutManager, so scrolling runs at 4000 ms per inch.
 */
val SCROLL_SPEED = 0.25f
