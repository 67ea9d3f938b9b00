@file:JvmName("StockTickerSegmentKt")

package com.fenravo.snap.stock.ticker

import com.fenravo.snap.stock.ticker.databinding.StockTickerBinding
import com.fenravo.snap.stock.ticker.databinding.StockTickerSymbolBinding

import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate

import android.content.Intent

val stockTickerDelegate = BindingDelegate.create(StockTickerBinding::inflate) { binding: StockTickerBinding, data: StockTickerDelegateData ->
    binding.recycler.layoutManager = ScrollingLinearLayoutManager(binding.context, SCROLL_SPEED)
    binding.recycler.adapter = SymbolsSegment(
            data.db, data.stockDataUrl, data.symbols).adapter(infinite = true)
    // Aims at the farthest possible position so the smooth scroll keeps moving rather than
    // stopping at a nearby item.
    binding.recycler.smoothScrollToPosition(Int.MAX_VALUE)

    // With no configured page URL, or one that does not resolve, the ticker gets no click
    // listener.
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
 * Inches per second, passed as ScrollingLinearLayoutManager's speed.
 */
val SCROLL_SPEED = 0.25f
