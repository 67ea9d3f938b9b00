/*
 * Combines each emitted instrument list with the quote results the database returns for
 * stockDataUrl, and turns each instrument into a Data row carrying its title and performance
 * percentage. The segment then adds one row per Data in list order.
 */
package com.fenravo.snap.stock.ticker

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.model.StockInstrument
import fi.hs.android.database.Database
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable

class SymbolsSegment(val db: Database, val stockDataUrl: String, symbolsObservable: Observable<List<StockInstrument>>) : Segment<List<Data>>() {
    override val observable = symbolsObservable.flatMap { symbols ->
            db.getQuotes(stockDataUrl).map { dbResult ->
                symbols.map {
                    // The percentage is null when the quote lookup did not succeed or has no entry
                    // for this instrument id.
                    Data(it.title, (dbResult as? DbResult.Success)?.value?.get(it.id)?.performancePercent) }
            }
    }
    override val update: SegmentTransaction.(List<Data>) -> Unit = { symbolDataList ->
        symbolDataList.forEach { data -> add(symbolDelegate, data) }
    }
}
