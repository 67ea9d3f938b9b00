/*
 * Lane item carrying a stock data URL and the instruments it lists.
 */
package fi.hs.android.common.api.model

abstract class StockTicker : LaneItem() {
    abstract val stockDataUrl: String
    abstract val stockInstruments: List<StockInstrument>
}
