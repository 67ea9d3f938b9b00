/*
 * Converts a JSON object with the string fields "title" and "url" into a SuggestedTagsModel and
 * back, sharing one String adapter between the two fields. fromJson loops over names, fills a
 * local for each matched key and skips unmatched ones with their whole values. It requires both
 * locals to be set once the object closes. toJson writes title before url.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SuggestedTagsModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuggestedTagsModel>() {
    /**
     * The position in this list is what selectName returns: 0 means "title", 1 means "url", and -1
     * means the name is unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("SuggestedTagsModel").append(')') }

    override fun fromJson(reader: JsonReader): SuggestedTagsModel {
        var title: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title"
                        , "title", reader)
                // Duplicate keys are not rejected, so a second "url" overwrites the first; a JSON
                // null for the key throws unexpectedNull.
                1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SuggestedTagsModel(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    /**
     * Null is refused rather than written as JSON null; callers that need null output wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: SuggestedTagsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
