/*
 * Converts a JSON object holding a "teaserList" key into a TeaserListModelWrapper and back,
 * handing the nested value to a TeaserListModel adapter taken from the given Moshi. Reading walks
 * every name in the object, keeps the matched value and skips all other keys. It throws when that
 * value is null or the key never appears. Writing emits the same single key.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TeaserListModelWrapperJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TeaserListModelWrapper>() {
    /**
     * selectName returns 0 for "teaserList", the only entry, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("teaserList")

    private val teaserListModelAdapter: JsonAdapter<TeaserListModel> =
        moshi.adapter(TeaserListModel::class.java, emptySet(), "laneItem")

    override fun fromJson(reader: JsonReader): TeaserListModelWrapper {
        var laneItem: TeaserListModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If "teaserList" occurs twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                0 -> {
                    laneItem = this.teaserListModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("laneItem", "teaserList", reader)
                }
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // JSON do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object like {} reaches here with laneItem still null and throws a missing-property
        // error.
        return TeaserListModelWrapper(
            laneItem = laneItem ?: throw Util.missingProperty("laneItem", "teaserList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TeaserListModelWrapper?) {
        // A null value cannot be written directly; callers needing nulls wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("teaserList")
        this.teaserListModelAdapter.toJson(writer, value_.laneItem)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TeaserListModelWrapper)"
}
