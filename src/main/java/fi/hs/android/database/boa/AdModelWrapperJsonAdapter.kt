/*
 * Reads and writes AdModelWrapper as a one-key object, {"ad": {...}}, and hands the inner object
 * to Moshi's AdModel adapter. Errors name both the laneItem property and the "ad" JSON key.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdModelWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<AdModelWrapper>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ad")

    private val adModelAdapter: JsonAdapter<AdModel> = moshi.adapter(AdModel::class.java, emptySet(), "laneItem")

    override fun toString(): String = "GeneratedJsonAdapter(AdModelWrapper)"

    override fun fromJson(reader: JsonReader): AdModelWrapper {
        var laneItem: AdModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null under "ad" throws here, while a missing "ad" key throws only after
                // endObject, when the wrapper is built.
                0 -> laneItem = adModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("laneItem", "ad", reader)
                -1 -> {
                    // Keys other than "ad" are skipped, so an object with extra keys still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdModelWrapper(laneItem = laneItem ?: throw Util.missingProperty("laneItem", "ad", reader))
    }

    override fun toJson(writer: JsonWriter, value: AdModelWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ad")
        adModelAdapter.toJson(writer, value.laneItem)
        writer.endObject()
    }
}
