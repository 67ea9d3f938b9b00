/*
 * A stock instrument whose title and id are both non-null strings read from JSON.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.StockInstrument

@JsonClass(generateAdapter = true)
data class StockInstrumentModel(
    override val title: String,
    override val id: String,
) : StockInstrument
