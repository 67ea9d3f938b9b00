/*
 * Converts a JSON object holding a single localNewsBox member to and from
 * LocalNewsBoxModelWrapper. The inner object goes to the LocalNewsBoxModel adapter obtained from
 * Moshi, and every other member is skipped.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocalNewsBoxModelWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocalNewsBoxModelWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("localNewsBox")

    /**
     * The last argument, laneItem, is the Kotlin property name that Moshi uses in error messages,
     * while the JSON key is localNewsBox.
     */
    private val localNewsBoxModelAdapter: JsonAdapter<LocalNewsBoxModel> =
            moshi.adapter(LocalNewsBoxModel::class.java, emptySet(), "laneItem")

    override fun fromJson(reader: JsonReader): LocalNewsBoxModelWrapper {
        var laneItem: LocalNewsBoxModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated localNewsBox key overwrites the earlier value. A JSON null
                    // throws, naming both the property and the key.
                    laneItem = localNewsBoxModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("laneItem", "localNewsBox", reader)
                }
            }
        }
        reader.endObject()
        // If the key never appeared, missingProperty throws instead of a wrapper being built.
        return LocalNewsBoxModelWrapper(
            laneItem = laneItem ?: throw Util.missingProperty("laneItem", "localNewsBox", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LocalNewsBoxModelWrapper?) {
        // Null values are refused here, so nullable output needs this adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("localNewsBox")
        localNewsBoxModelAdapter.toJson(writer, value.laneItem)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LocalNewsBoxModelWrapper)"
}
