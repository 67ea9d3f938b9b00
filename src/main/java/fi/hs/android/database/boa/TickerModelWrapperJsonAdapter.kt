/*
 * Reads and writes TickerModelWrapper as an object with one key, ticker, whose value goes to the
 * TickerModel adapter obtained from Moshi. Other keys are skipped, and the wrapper is created only
 * once the object has closed.
 */
package fi.hs.android.database.boa

/**
 * <p>
 *     This class was auto-generated using code-generation.
 *     Source class: [TickerModelWrapper]
 * </p>
 */
class TickerModelWrapperJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<TickerModelWrapper>() {

    private val options = com.squareup.moshi.JsonReader.Options.of(
            "ticker"
    )

    private val tickerModelAdapter: com.squareup.moshi.JsonAdapter<TickerModel> =
            moshi.adapter(TickerModel::class.java, emptySet(), "laneItem")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): TickerModelWrapper? {
        var laneItem: TickerModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error names both the Kotlin property laneItem and the JSON key ticker, so
                // the report points at both names.
                0 -> laneItem = tickerModelAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("laneItem", "ticker", reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the ticker key is absent, this throws rather than producing a wrapper with no item.
        return TickerModelWrapper(
                laneItem = laneItem ?: throw com.squareup.moshi.internal.Util.missingProperty("laneItem", "ticker", reader)
        )
    }

    /**
     * A null value is rejected before beginObject, so no half-written object is left in the
     * writer.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: TickerModelWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticker")
        tickerModelAdapter.toJson(writer, value_.laneItem)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TickerModelWrapper)"
    }
}
