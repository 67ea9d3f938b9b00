/*
 * Holds a stock ticker lane item, made of its instruments and the data URL, with value equality
 * over both properties.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.StockTicker

@JsonClass(generateAdapter = true)
class StockTickerModel(
    override val stockInstruments: List<StockInstrumentModel>,
    override val stockDataUrl: String
) : StockTicker(), LaneItemRaw {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StockTickerModel) return false
        if (stockInstruments != other.stockInstruments) return false
        if (stockDataUrl != other.stockDataUrl) return false
        return true
    }

    /**
     * Combines the two hashes as list hash times 31 plus URL hash; an empty list (hash 1) with URL
     * "a" (hash 97) gives 128.
     */
    override fun hashCode(): Int {
        var result = stockInstruments.hashCode()
        result = result * 31 + stockDataUrl.hashCode()
        return result
    }

    override fun toString(): String =
        "StockTickerModel(stockInstruments=$stockInstruments, stockDataUrl=$stockDataUrl)"
}
