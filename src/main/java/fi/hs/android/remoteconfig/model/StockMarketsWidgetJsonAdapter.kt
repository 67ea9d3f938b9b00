/*
 * Converts a StockMarketsWidget to and from a JSON object that holds one required string, pageId.
 * fromJson skips every other key along with its value. It rejects a null pageId as soon as it is
 * read and a missing one once the object has closed. toJson refuses a null widget and writes only
 * pageId.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StockMarketsWidgetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StockMarketsWidget>() {

    val options: JsonReader.Options = JsonReader.Options.of("pageId")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "pageId"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"StockMarketsWidget"})"

    override fun fromJson(reader: JsonReader): StockMarketsWidget {
        var pageId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for pageId and -1 for anything else.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    pageId = this.stringAdapter.fromJson(reader)
                    if (pageId == null) {
                        throw Util.unexpectedNull("pageId", "pageId", reader)
                    }
                }
            }
        }
        reader.endObject()
        // For example, {"other":1} ends the loop with pageId still null, so this throws.
        if (pageId == null) {
            throw Util.missingProperty("pageId", "pageId", reader)
        }

        return StockMarketsWidget(
            pageId = pageId
        )
    }

    override fun toJson(writer: JsonWriter, value: StockMarketsWidget?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageId")
        this.stringAdapter.toJson(writer, value.pageId)
        writer.endObject()
    }
}
