/*
 * Converts a TagLane to and from a JSON object with Moshi, handing each field to a nested adapter
 * that is looked up once from the Moshi instance when this adapter is built. Reading accepts keys
 * in any order and matches each one by its index in a fixed name table. A repeated key keeps its
 * last value, and unknown keys are skipped together with their values. Once the object closes, tag
 * and laneItems must have been seen with non-null values, while the other four fields default to
 * null. Writing emits the six keys in one fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TagLaneJsonAdapter(moshi: Moshi) : JsonAdapter<TagLane>() {

    /**
     * The position of each name in this table is the case number in fromJson, so reordering or
     * inserting a name here must be matched there; for example, "laneItems" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "tag",
        "analyticsMetadata",
        "adMetadata",
        "laneItems",
        "sectionTheme",
        "next"
    )

    private val tagModelAdapter: JsonAdapter<TagModel> = moshi.adapter(
        TagModel::class.java, emptySet(), "tag"
    )

    /**
     * Declared nullable, so a JSON null for analyticsMetadata is stored as null instead of
     * failing.
     */
    private val nullableAnalyticsMetadataModelAdapter:
        JsonAdapter<AnalyticsMetadataModel?> = moshi.adapter(
            AnalyticsMetadataModel::class.java, emptySet(), "analyticsMetadata"
        )

    private val nullableAdMetadataModelAdapter: JsonAdapter<AdMetadataModel?> = moshi.adapter(
        AdMetadataModel::class.java, emptySet(), "adMetadata"
    )

    private val listOfLaneItemWrapperAdapter: JsonAdapter<List<LaneItemWrapper>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, LaneItemWrapper::class.java),
        emptySet(),
        "laneItems"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "sectionTheme"
    )

    /**
     * javaObjectType asks for the boxed Integer, so that a JSON null for next can come back as
     * null; the primitive Int type would reject it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "next"
    )

    /** {@inheritDoc} */
    override fun fromJson(reader: JsonReader): TagLane {
        reader.beginObject()
        // Every slot starts null, so after the loop a null slot means the key was absent or was
        // given an explicit null value.
        var tag: TagModel? = null
        var analyticsMetadata: AnalyticsMetadataModel? = null
        var adMetadata: AdMetadataModel? = null
        var laneItems: List<LaneItemWrapper>? = null
        var sectionTheme: String? = null
        var next: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for tag fails right here and reports the reader's path, which is
                // earlier than the missing-property check below.
                0 -> tag = tagModelAdapter.fromJson(reader)
                    ?: throw unexpectedNull("tag", "tag", reader)
                1 -> analyticsMetadata = nullableAnalyticsMetadataModelAdapter.fromJson(reader)
                2 -> adMetadata = nullableAdMetadataModelAdapter.fromJson(reader)
                3 -> laneItems = listOfLaneItemWrapperAdapter.fromJson(reader)
                    ?: throw unexpectedNull("laneItems", "laneItems", reader)
                4 -> sectionTheme = nullableStringAdapter.fromJson(reader)
                5 -> next = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 without consuming an unmatched name, so both the name
                    // and its value must be skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated in order, so {"laneItems": []} with no tag throws
        // missingProperty for tag and never reaches the laneItems check.
        return TagLane(
            tag = tag ?: throw missingProperty("tag", "tag", reader),
            analyticsMetadata = analyticsMetadata,
            adMetadata = adMetadata,
            laneItems = laneItems ?: throw missingProperty("laneItems", "laneItems", reader),
            sectionTheme = sectionTheme,
            next = next
        )
    }

    /** {@inheritDoc} */
    override fun toJson(writer: JsonWriter, value: TagLane?) {
        // Null is rejected before anything is written, so the writer is left untouched.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        writer.beginObject()
        writer.name("tag")
        tagModelAdapter.toJson(writer, value.tag)
        writer.name("analyticsMetadata")
        nullableAnalyticsMetadataModelAdapter.toJson(writer, value.analyticsMetadata)
        writer.name("adMetadata")
        nullableAdMetadataModelAdapter.toJson(writer, value.adMetadata)
        writer.name("laneItems")
        listOfLaneItemWrapperAdapter.toJson(writer, value.laneItems)
        writer.name("sectionTheme")
        nullableStringAdapter.toJson(writer, value.sectionTheme)
        writer.name("next")
        nullableIntAdapter.toJson(writer, value.next)
        writer.endObject()
    }

    /** {@inheritDoc} */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TagLane)"
    }
}
