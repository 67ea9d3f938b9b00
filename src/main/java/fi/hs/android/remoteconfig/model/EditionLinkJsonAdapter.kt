/*
 * Converts an EditionLink to and from a JSON object whose only read key is name. Other keys are
 * skipped with their values, a repeated name keeps its last value, and a null or missing name
 * throws JsonDataException. For example, {"type":"edition","name":"X"} reads as EditionLink("X").
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditionLinkJsonAdapter(moshi: Moshi) : JsonAdapter<EditionLink>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(EditionLink)"

    override fun fromJson(reader: JsonReader): EditionLink {
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EditionLink(name = name ?: throw Util.missingProperty("name", "name", reader))
    }

    /**
     * Writes the single key name, so reading the output back yields an equal EditionLink.
     */
    override fun toJson(writer: JsonWriter, value: EditionLink?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
