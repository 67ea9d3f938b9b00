/*
 * Reads and writes TeaserModelWrapper as a JSON object whose single key teaser holds a teaser,
 * delegating the inner object to the TeaserModel adapter from the Moshi instance. Unknown keys are
 * skipped, and the wrapper is built only after the whole object is consumed.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TeaserModelWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<TeaserModelWrapper>() {

    private val options: JsonReader.Options = JsonReader.Options.of("teaser")

    private val teaserModelAdapter: JsonAdapter<TeaserModel> =
        moshi.adapter(TeaserModel::class.java, emptySet(), "laneItem")

    override fun toString(): String = "GeneratedJsonAdapter(TeaserModelWrapper)"

    override fun fromJson(reader: JsonReader): TeaserModelWrapper {
        var laneItem: TeaserModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for teaser throws here; the error names both the property
                // laneItem and the JSON key teaser.
                0 -> {
                    laneItem = teaserModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("laneItem", "teaser", reader)
                }
            }
        }
        reader.endObject()
        // A missing teaser key throws missingProperty instead of producing a wrapper.
        return TeaserModelWrapper(
            laneItem = laneItem ?: throw Util.missingProperty("laneItem", "teaser", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TeaserModelWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("teaser")
        teaserModelAdapter.toJson(writer, value.laneItem)
        writer.endObject()
    }
}
