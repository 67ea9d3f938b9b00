/*
 * Converts a JSON object with the string fields "title" and "id" into a StockInstrumentModel and
 * back, using one String adapter for both fields. fromJson reads the object's names once, keeps
 * the last value seen for each known key and skips any other key. It builds the model only after
 * endObject. toJson always writes title first and id second.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StockInstrumentModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StockInstrumentModel>() {
    /**
     * selectName returns the index into this list, 0 for "title" and 1 for "id", or -1 for any
     * other name, and the when below branches on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("StockInstrumentModel").append(')') }

    override fun fromJson(reader: JsonReader): StockInstrumentModel {
        var title: String? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title"
                        , "title", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here, after the whole object has been read; for example
        // {"title":"A"} reaches this point with id still null and throws missingProperty.
        return StockInstrumentModel(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: StockInstrumentModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
