/*
 * Converts area objects with boxId and title to and from LocalNewsBoxModel.AreaModel. AreaModel
 * has no default values, so both fields are required. Parsing therefore builds the model directly,
 * with no mask and no reflective constructor.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocalNewsBoxModel_AreaModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocalNewsBoxModel.AreaModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("boxId", "title")

    /**
     * Uses the primitive long adapter, so a boxId that is not an integral number fails while
     * reading.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "boxId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    override fun fromJson(reader: JsonReader): LocalNewsBoxModel.AreaModel {
        var boxId: Long? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key keeps the last value read, and an explicit null throws at
                    // once.
                    boxId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxId",
                            "boxId", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
            }
        }
        reader.endObject()
        // Missing fields are checked boxId first, so an object lacking both fields reports boxId.
        return LocalNewsBoxModel.AreaModel(
            boxId = boxId ?: throw Util.missingProperty("boxId", "boxId", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LocalNewsBoxModel.AreaModel?) {
        // Null values are refused here, so this adapter must be wrapped with nullSafe() to write
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes boxId before title, matching the order of the options names.
        writer.beginObject()
        writer.name("boxId")
        longAdapter.toJson(writer, value.boxId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LocalNewsBoxModel.AreaModel)"
}
