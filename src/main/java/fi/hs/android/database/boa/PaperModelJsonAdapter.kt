/*
 * Reads and writes PaperModel as a JSON object whose four string keys are all required. One shared
 * String adapter serves every field. fromJson collects values into nullable locals while it scans
 * the keys in any order, and builds the model only after the object closes.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PaperModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaperModel>() {

    /**
     * Positions in this list are the indices matched by the when in fromJson: 0 title, 1 url, 2
     * collection, 3 productTag.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url", "collection",
        "productTag")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    override fun fromJson(reader: JsonReader): PaperModel? {
        var title: String? = null
        var url: String? = null
        var collection: String? = null
        var productTag: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null fails here with unexpectedNull, naming
                // that key.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                2 -> collection = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "collection", "collection", reader)
                3 -> productTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "productTag", "productTag", reader)
                -1 -> {
                    // Keys outside the options give -1 and are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails with missingProperty. The checks run in field order, so
        // when both url and productTag are absent the error names url.
        return PaperModel(title ?: throw Util.missingProperty("title", "title", reader),
            url ?: throw Util.missingProperty("url", "url", reader),
            collection ?: throw Util.missingProperty("collection", "collection", reader),
            productTag ?: throw Util.missingProperty("productTag", "productTag", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PaperModel?) {
        // Writing a null model is rejected; callers that want null output must wrap the adapter
        // with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("collection")
        stringAdapter.toJson(writer, value_.collection)
        writer.name("productTag")
        stringAdapter.toJson(writer, value_.productTag)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaperModel)"
}
