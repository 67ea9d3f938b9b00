/*
 * Maps the single-key object {"stockTicker": {...}} onto StockTickerModelWrapper and hands the
 * inner object to the StockTickerModel adapter obtained from Moshi. Other keys are skipped, so a
 * wrapper is built only when that one key is present with a non-null value.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StockTickerModelWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StockTickerModelWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stockTicker")

    private val stockTickerModelAdapter: JsonAdapter<StockTickerModel> =
        moshi.adapter(StockTickerModel::class.java,
        emptySet(), "laneItem")

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("StockTickerModelWrapper").append(')') }

    override fun fromJson(reader: JsonReader): StockTickerModelWrapper {
        var laneItem: StockTickerModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> laneItem = stockTickerModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "laneItem", "stockTicker", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "stockTicker", such as {}, gets here with laneItem still null and
        // throws missingProperty instead of building a wrapper.
        return StockTickerModelWrapper(
            laneItem = laneItem ?: throw Util.missingProperty("laneItem", "stockTicker", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StockTickerModelWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("stockTicker")
        stockTickerModelAdapter.toJson(writer, value.laneItem)
        writer.endObject()
    }
}
