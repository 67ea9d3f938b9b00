/*
 * Maps {"suggestedTags": {...}} onto SuggestedTagsModelWrapper, passing the nested object to the
 * SuggestedTagsModel adapter that Moshi supplies. Unknown keys are skipped together with their
 * values. A missing or null "suggestedTags" throws instead of producing a wrapper.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SuggestedTagsModelWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuggestedTagsModelWrapper>() {
    private val options: JsonReader.Options = JsonReader.Options.of("suggestedTags")

    /**
     * Looked up from Moshi, so the inner object is parsed by whatever adapter Moshi has for
     * SuggestedTagsModel; the "laneItem" argument labels errors.
     */
    private val suggestedTagsModelAdapter: JsonAdapter<SuggestedTagsModel> = moshi.adapter(SuggestedTagsModel::class.java,
        emptySet(), "laneItem")

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("SuggestedTagsModelWrapper").append(')') }

    override fun fromJson(reader: JsonReader): SuggestedTagsModelWrapper {
        var laneItem: SuggestedTagsModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> laneItem = suggestedTagsModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("laneItem", "suggestedTags",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"other":1} the loop skips the only key, laneItem stays null, and missingProperty
        // reports both "laneItem" and "suggestedTags".
        return SuggestedTagsModelWrapper(
            laneItem = laneItem ?: throw Util.missingProperty("laneItem", "suggestedTags", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SuggestedTagsModelWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("suggestedTags")
        // The nested model is written between beginObject and endObject, which gives
        // {"suggestedTags":{...}}, the same shape that fromJson reads.
        suggestedTagsModelAdapter.toJson(writer, value.laneItem)
        writer.endObject()
    }
}
