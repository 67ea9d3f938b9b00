/*
 * Reads and writes ReleaseCard as a JSON object with the optional string keys "text", "title",
 * "buttonText" and "buttonUrl". Because every field is nullable and the constructor takes no
 * defaults, a missing key and a JSON null both leave the field null. This means no mask or
 * reflection is needed. Unknown keys are skipped, and toJson passes all four values, including
 * nulls, to the writer in a fixed order.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReleaseCardJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReleaseCard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "title", "buttonText", "buttonUrl")

    /**
     * A single nullable adapter serves all four fields, so a JSON null is accepted anywhere.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun toString(): String = "GeneratedJsonAdapter(ReleaseCard)"

    override fun fromJson(reader: JsonReader): ReleaseCard {
        var text: String? = null
        var title: String? = null
        var buttonText: String? = null
        var buttonUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> text = nullableStringAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> buttonText = nullableStringAdapter.fromJson(reader)
                3 -> buttonUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are passed as null.
        return ReleaseCard(
            text = text,
            title = title,
            buttonText = buttonText,
            buttonUrl = buttonUrl,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ReleaseCard?,
    ) {
        // Null input is rejected here; use nullSafe() to write nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("buttonText")
        nullableStringAdapter.toJson(writer, value_.buttonText)
        writer.name("buttonUrl")
        nullableStringAdapter.toJson(writer, value_.buttonUrl)
        writer.endObject()
    }
}
