/*
 * Converts PeAnalyticsMetadataModel to and from a JSON object with Moshi. fromJson reads keys in
 * any order into local nullable slots and builds the model only after the whole object is
 * consumed. The order of the options table fixes the indices that the fromJson switch matches, so
 * the two must change together. toJson writes the same four keys back in that order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("StringLiteralDuplication")
class PeAnalyticsMetadataModelJsonAdapter(moshi: Moshi) : JsonAdapter<PeAnalyticsMetadataModel>() {
    val options: JsonReader.Options = JsonReader.Options.of("type", "position", "positionInGroup", "personalized")
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Looked up with the boxed Int type, so an explicit JSON null or an absent key leaves position
     * and positionInGroup as null. This one adapter serves both fields.
     */
    val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "position")
    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "personalized")

    override fun fromJson(reader: JsonReader): PeAnalyticsMetadataModel {
        reader.beginObject()
        var type: String? = null
        var position: Int? = null
        var positionInGroup: Int? = null
        var personalized: Boolean? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key. A repeated
            // key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                1 -> position = nullableIntAdapter.fromJson(reader)
                2 -> positionInGroup = nullableIntAdapter.fromJson(reader)
                3 -> personalized = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "personalized",
                    "personalized",
                    reader
                )
                -1 -> {
                    // selectName does not consume an unmatched name, so the name must be skipped
                    // before its value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only here. For example, {"type":"x"} parses up to this point
        // and then fails because personalized is missing.
        return PeAnalyticsMetadataModel(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            position = position,
            positionInGroup = positionInGroup,
            personalized = personalized
                ?: throw Util.missingProperty("personalized", "personalized", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PeAnalyticsMetadataModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("position")
        nullableIntAdapter.toJson(writer, value_.position)
        writer.name("positionInGroup")
        nullableIntAdapter.toJson(writer, value_.positionInGroup)
        writer.name("personalized")
        booleanAdapter.toJson(writer, value_.personalized)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("PeAnalyticsMetadataModel").append(')')
    }
}
