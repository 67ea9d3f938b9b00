/*
 * Carries the database, remote config, URL helper, stock data URL and symbols observable from
 * StockTickerSegment to stockTickerDelegate.
 */
package com.fenravo.snap.stock.ticker

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.StockInstrument
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.database.Database

import info.ljungqvist.yaol.Observable

data class StockTickerDelegateData(
        val db: Database,
        val remoteConfigComponent: Observable<RemoteConfig>,
        val urlUtils: UrlUtils,
        val stockDataUrl: String,
        val symbols: Observable<List<StockInstrument>>
)
