package com.fenravo.snap.stock.ticker

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.StockInstrument
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.database.Database
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class StockTickerSegment(db: Database, remoteConfigComponent: Observable<RemoteConfig>, urlUtils: UrlUtils, stockDataUrl: String, symbols: Observable<List<StockInstrument>>) : Segment<Observable<List<StockInstrument>>>() {

    /**
     * The outer value never changes. Symbol updates travel inside the wrapped observable instead
     * of re-running update.
     */
    override val observable: Observable<Observable<List<StockInstrument>>> = ImmutableObservable(symbols)

    /**
     * Adds a single ticker item carrying all dependencies, whatever the symbol count.
     */
    override val update: Segment.SegmentTransaction.(value: Observable<List<StockInstrument>>) -> Unit = { symbols ->
        add(stockTickerDelegate,
                StockTickerDelegateData(db, remoteConfigComponent, urlUtils, stockDataUrl, symbols))
    }
}
