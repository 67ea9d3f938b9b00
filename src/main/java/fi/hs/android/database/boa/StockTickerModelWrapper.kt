/*
 * Wraps a StockTickerModel as a lane item stored under the JSON key "stockTicker".
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StockTickerModelWrapper(
    @Json(name = "stockTicker")
    override val laneItem: StockTickerModel
) : LaneItemWrapper
