/*
 * Reads and writes StockTickerModel as a JSON object with a "stockInstruments" array and a
 * "stockDataUrl" string. The list adapter comes from Moshi for the parameterized type
 * List<StockInstrumentModel>, so each element is handled by whatever adapter Moshi resolves for
 * that class. Parsing keeps the last value for each known key and skips unknown keys. It checks
 * for missing properties only after the whole object has been consumed, and toJson writes the two
 * names in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StockTickerModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StockTickerModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("stockInstruments",
        "stockDataUrl")

    /**
     * Built with Types.newParameterizedType because a plain List class token would not carry the
     * element type; the last argument names the property in error messages.
     */
    private val listOfStockInstrumentModelAdapter: JsonAdapter<List<StockInstrumentModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StockInstrumentModel::class.java),
        emptySet(), "stockInstruments")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "stockDataUrl")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("StockTickerModel").append(')') }

    override fun fromJson(reader: JsonReader): StockTickerModel {
        var stockInstruments: List<StockInstrumentModel>? = null
        var stockDataUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either known key throws at once, while an empty array is
                // accepted and yields an empty list.
                0 -> stockInstruments = listOfStockInstrumentModelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("stockInstruments", "stockInstruments", reader)
                1 -> stockDataUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "stockDataUrl", "stockDataUrl", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Fires for a key absent from the object; for example {"stockDataUrl":"u"} throws
        // missingProperty for stockInstruments.
        return StockTickerModel(
            stockInstruments = stockInstruments ?: throw Util.missingProperty("stockInstruments",
                "stockInstruments", reader),
            stockDataUrl = stockDataUrl ?: throw Util.missingProperty("stockDataUrl",
                "stockDataUrl", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StockTickerModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("stockInstruments")
        listOfStockInstrumentModelAdapter.toJson(writer, value.stockInstruments)
        writer.name("stockDataUrl")
        stringAdapter.toJson(writer, value.stockDataUrl)
        writer.endObject()
    }
}
