/*
 * Converts AdConfig to and from JSON objects with the keys placementSuffix and sizes, handing each
 * value to an adapter obtained from the Moshi instance. Reading matches key names against a
 * prebuilt options table, skips unknown keys, and fails if either key is missing or null. Writing
 * emits both keys in a fixed order.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Objects

class AdConfigJsonAdapter(moshi: Moshi) : JsonAdapter<fi.hs.android.remoteconfig.model.AdConfig>() {
    /**
     * Indices in this table match the cases in fromJson: 0 is placementSuffix and 1 is sizes.
     */
    val options: JsonReader.Options = JsonReader.Options.of("placementSuffix", "sizes")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "placementSuffix")

    /**
     * The set type is built as a parameterized type so the SizeImpl element type reaches Moshi
     * despite erasure.
     */
    val setOfSizeImplAdapter: JsonAdapter<Set<SizeImpl>> =
        moshi.adapter<Set<SizeImpl>>(
            Types.newParameterizedType(Set::class.java, SizeImpl::class.java),
            emptySet(),
            "sizes"
        )

    override fun fromJson(reader: JsonReader): fi.hs.android.remoteconfig.model.AdConfig {
        var placementSuffix: String? = null
        var sizes: Set<SizeImpl>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, while an absent key is caught only after the
                // loop; if a key repeats, the last value read wins.
                0 -> placementSuffix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placementSuffix", "placementSuffix", reader)
                1 -> sizes = setOfSizeImplAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizes", "sizes", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields must have been seen by now, otherwise missingProperty reports the absent
        // key.
        return fi.hs.android.remoteconfig.model.AdConfig(
            placementSuffix = placementSuffix ?: throw Util.missingProperty("placementSuffix", "placementSuffix", reader),
            sizes = sizes ?: throw Util.missingProperty("sizes", "sizes", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: fi.hs.android.remoteconfig.model.AdConfig?) {
        // A null value throws here instead of being written as JSON null.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("placementSuffix")
        stringAdapter.toJson(writer, value_!!.placementSuffix)
        writer.name("sizes")
        setOfSizeImplAdapter.toJson(writer, value_.sizes)
        writer.endObject()
    }

    override fun toString(): kotlin.String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AdConfig").append(')')
    }
}
