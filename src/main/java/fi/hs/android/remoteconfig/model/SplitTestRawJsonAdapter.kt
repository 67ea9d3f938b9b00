/*
 * Reads and writes SplitTestRaw as a JSON object with Moshi. fromJson walks the object's keys,
 * hands each known value to a per-field adapter built once from the Moshi instance, skips unknown
 * keys and then builds the result. toJson writes all three fields in a fixed order, nulls
 * included.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SplitTestRawJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SplitTestRaw>() {
    /**
     * selectName returns an index in this order, so the order must match the branches 0, 1 and 2
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "randomIndex", "variants")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "randomIndex")
    private val listOfVariantRawAdapter: JsonAdapter<List<VariantRaw>> = moshi.adapter(Types.newParameterizedType(List::class.java, VariantRaw::class.java), emptySet(), "variants")

    override fun fromJson(reader: JsonReader): SplitTestRaw? = reader.run {
        beginObject()
        var name: String? = null
        var randomIndex: Int? = null
        var variants: List<VariantRaw>? = null
        while (hasNext()) {
            when (selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(this)
                1 -> randomIndex = nullableIntAdapter.fromJson(this)
                // An explicit JSON null for variants throws at once, while a null name or
                // randomIndex is kept.
                2 -> variants = listOfVariantRawAdapter.fromJson(this) ?: throw Util.unexpectedNull("variants", "variants", this)
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // A missing variants key throws here, after the object is closed, while a missing name or
        // randomIndex stays null.
        SplitTestRaw(
            name = name,
            randomIndex = randomIndex,
            variants = variants ?: throw Util.missingProperty("variants", "variants", this),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SplitTestRaw?) {
        // Null values are rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("randomIndex")
        nullableIntAdapter.toJson(writer, value_.randomIndex)
        writer.name("variants")
        listOfVariantRawAdapter.toJson(writer, value_.variants)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SplitTestRaw)"
}
