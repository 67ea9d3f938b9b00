/*
 * Reads and writes AdModel as a JSON object with the keys position, sizes and target, through
 * Moshi adapters for String and List<SizeModel>. fromJson accepts the keys in any order and builds
 * the model only after the object ends. toJson always writes the three keys in the same fixed
 * order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdModelJsonAdapter(moshi: Moshi) : JsonAdapter<AdModel>() {

    /**
     * selectName returns the index into this list, so branches 0, 1 and 2 in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("position", "sizes", "target")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "position")

    /**
     * Uses a parameterized List type so that each element is read as a SizeModel.
     */
    private val listOfSizeModelAdapter: JsonAdapter<List<SizeModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SizeModel::class.java), emptySet(), "sizes")

    override fun toString(): String = "GeneratedJsonAdapter(AdModel)"

    override fun fromJson(reader: JsonReader): AdModel {
        var position: String? = null
        var sizes: List<SizeModel>? = null
        var target: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, while an absent key fails only when
                // the model is built.
                0 -> position = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "position", reader)
                1 -> sizes = listOfSizeModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sizes", "sizes", reader)
                2 -> target = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target", "target", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields don't
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"position":"top","sizes":[]} leaves target null, so missingProperty throws
        // for target.
        return AdModel(
            position = position ?: throw Util.missingProperty("position", "position", reader),
            sizes = sizes ?: throw Util.missingProperty("sizes", "sizes", reader),
            target = target ?: throw Util.missingProperty("target", "target", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: AdModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        stringAdapter.toJson(writer, value.position)
        writer.name("sizes")
        listOfSizeModelAdapter.toJson(writer, value.sizes)
        writer.name("target")
        stringAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
