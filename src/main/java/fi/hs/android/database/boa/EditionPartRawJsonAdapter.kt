/*
 * Reads and writes one edition part as a JSON object with eight keys, passing each value to an
 * adapter obtained from the Moshi instance at construction. Reading fills local variables in
 * whatever order the keys arrive, and builds the object only after the closing brace has been
 * consumed. Only type is mandatory; the other seven may be absent or null. Writing emits the keys
 * in a fixed order, whatever order they were read in.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EditionPartRawJsonAdapter(moshi: Moshi) : JsonAdapter<EditionPartRaw>() {
    /**
     * The position of each key here is the index selectName returns below, so reordering this list
     * would route values into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "ad", "laneId", "title", "analyticsMetadata", "items", "color", "editorialBoardInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableEditionAdAdapter: JsonAdapter<EditionAd?> = moshi.adapter(EditionAd::class.java, emptySet(), "ad")

    /**
     * javaObjectType requests the boxed Long so a JSON null can be represented; the primitive long
     * could not hold it.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "laneId")

    /**
     * Shared by title and color, both of which accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableAnalyticsMetadataModelAdapter: JsonAdapter<AnalyticsMetadataModel?> = moshi.adapter(AnalyticsMetadataModel::class.java, emptySet(), "analyticsMetadata")

    /**
     * Types.newParameterizedType supplies List<SectionItem> at runtime, since List::class.java
     * alone carries no element type.
     */
    private val nullableListOfSectionItemAdapter: JsonAdapter<List<SectionItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java, SectionItem::class.java), emptySet(), "items")

    private val nullableEditorialBoardInfoAdapter: JsonAdapter<EditorialBoardInfo?> = moshi.adapter(EditorialBoardInfo::class.java, emptySet(), "editorialBoardInfo")

    /**
     * If a key appears twice, the later value overwrites the earlier one. An optional key given as
     * null ends up the same as if it were missing.
     */
    override fun fromJson(reader: JsonReader): EditionPartRaw {
        var type: String? = null
        var ad: EditionAd? = null
        var laneId: Long? = null
        var title: String? = null
        var analyticsMetadata: AnalyticsMetadataModel? = null
        var items: List<SectionItem>? = null
        var color: String? = null
        var editorialBoardInfo: EditorialBoardInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    // An explicit null for type fails here, which is a different error from the
                    // missing-key one raised after the loop.
                    if (type == null) throw Util.unexpectedNull("type", "type", reader)
                }

                1 -> {
                    ad = nullableEditionAdAdapter.fromJson(reader)
                }

                2 -> {
                    laneId = nullableLongAdapter.fromJson(reader)
                }

                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    analyticsMetadata = nullableAnalyticsMetadataModelAdapter.fromJson(reader)
                }

                5 -> {
                    items = nullableListOfSectionItemAdapter.fromJson(reader)
                }

                6 -> color = nullableStringAdapter.fromJson(reader)
                7 -> editorialBoardInfo = nullableEditorialBoardInfoAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and the value of an unknown key are skipped, so the reader
                    // stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If type is still null here, the key never appeared, because a JSON null for it would
        // already have thrown inside the loop.
        return EditionPartRaw(type
                ?: throw Util.missingProperty("type", "type", reader), ad, laneId, title, analyticsMetadata, items, color, editorialBoardInfo)
    }

    /**
     * Every property name is written, including those whose value is null; whether the null pairs
     * reach the output depends on the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value: EditionPartRaw?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("ad")
        nullableEditionAdAdapter.toJson(writer, value.ad)
        writer.name("laneId")
        nullableLongAdapter.toJson(writer, value.laneId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("analyticsMetadata")
        nullableAnalyticsMetadataModelAdapter.toJson(writer, value.analyticsMetadata)
        writer.name("items")
        nullableListOfSectionItemAdapter.toJson(writer, value.items)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)
        writer.name("editorialBoardInfo")
        nullableEditorialBoardInfoAdapter.toJson(writer, value.editorialBoardInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EditionPartRaw)"
}
