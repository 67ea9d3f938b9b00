/*
 * Reads and writes SizeModel as a JSON object with required integer width and height keys, using
 * one shared Int adapter for both. Unknown keys are skipped. A missing or null dimension stops
 * parsing with an exception that names that property.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("StringLiteralDuplication")
class SizeModelJsonAdapter(moshi: Moshi) : JsonAdapter<SizeModel>() {
    val options: JsonReader.Options = JsonReader.Options.of("width", "height")
    /**
     * Registered under the width name but also used for height, since both are plain ints.
     */
    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "width")

    override fun fromJson(reader: JsonReader): SizeModel {
        reader.beginObject()
        var width: Int? = null
        var height: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> width = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("width", "width", reader)
                // For {"width":10,"height":null}, width is stored as 10 and then this branch
                // throws unexpectedNull for height.
                1 -> height = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("height", "height", reader)
                -1 -> {
                    // Unknown name, skip it and the value it references.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both values are checked only after endObject, so {"width":10} fails here with
        // missingProperty for height.
        return SizeModel(
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SizeModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SizeModel").append(')')
    }
}
