/*
 * Maps SubscribedFeatureModel to and from a JSON object with a single required boolean key,
 * active. The Boolean adapter is fetched from Moshi at construction. Reading ignores every other
 * key, and writing emits only active.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier")
class SubscribedFeatureModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<SubscribedFeatureModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("active")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "active")

    override fun toString(): String = "GeneratedJsonAdapter(SubscribedFeatureModel)"

    override fun fromJson(reader: JsonReader): SubscribedFeatureModel {
        var active: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only active is matched, so an input like {"active":true,"extra":[1,2]} skips the
            // whole extra value and yields active = true.
            when (reader.selectName(options)) {
                0 -> active = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("active", "active", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without active, including an empty {}, fails here with missingProperty.
        return SubscribedFeatureModel(
                active = active ?: throw Util.missingProperty("active", "active", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SubscribedFeatureModel?) {
        // Null is refused instead of being written as JSON null, so callers needing null go
        // through nullSafe() as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        booleanAdapter.toJson(writer, value.active)
        writer.endObject()
    }
}
