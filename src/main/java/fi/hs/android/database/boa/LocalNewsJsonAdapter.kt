/*
 * Reads and writes LocalNews as a JSON object with six named fields. Each field goes through an
 * adapter obtained once from the Moshi instance at construction. fromJson gathers fields into
 * locals as names arrive in any order and records in a bit mask whether laneItems and includeLogo
 * were seen. Once the object ends, it calls the primary constructor when both were seen; otherwise
 * it calls a default-arguments constructor, looked up by reflection and cached in constructorRef.
 * toJson writes all six fields in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocalNewsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocalNews>() {
    /**
     * selectName returns a name's index in this list, so the when branches in fromJson depend on
     * this order; names not listed give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "laneItems", "contentTag", "color", "includeLogo", "resolutionInfo")

    /**
     * The last argument is only a field name handed to Moshi, and this one adapter is also reused
     * for color.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val listOfLaneItemWrapperAdapter: JsonAdapter<List<LaneItemWrapper>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LaneItemWrapper::class.java),
            emptySet(), "laneItems")

    private val nullableTagModelAdapter: JsonAdapter<TagModel?> = moshi.adapter(TagModel::class.java,
            emptySet(), "contentTag")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "includeLogo")

    private val resolutionInfoAdapter: JsonAdapter<LocalNews.ResolutionInfo> =
            moshi.adapter(LocalNews.ResolutionInfo::class.java, emptySet(), "resolutionInfo")

    @Volatile
    private var constructorRef: Constructor<LocalNews>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LocalNews)"

    override fun fromJson(reader: JsonReader): LocalNews {
        var title: String? = null
        var laneItems: List<LaneItemWrapper>? = null
        var contentTag: TagModel? = null
        var color: String? = null
        // Starts as false, not null, because it is passed as a primitive boolean to the reflective
        // constructor; when the key is absent, bit 4 stays set and the constructor uses its
        // default instead.
        var includeLogo: Boolean? = false
        var resolutionInfo: LocalNews.ResolutionInfo? = null
        // Each bit is a constructor parameter position; starting from -1 (all bits set), reading
        // laneItems clears bit 1 and reading includeLogo clears bit 4, and a bit still set makes
        // the default-arguments constructor use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here at once, while a missing title is only
                    // reported after the whole object has been read.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    laneItems = listOfLaneItemWrapperAdapter.fromJson(reader) ?: throw Util.unexpectedNull("laneItems", "laneItems", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // contentTag alone may be null, so an explicit null and an absent key both
                    // leave it null without error.
                    contentTag = nullableTagModelAdapter.fromJson(reader)
                }
                3 -> {
                    color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                }
                4 -> {
                    includeLogo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("includeLogo",
                            "includeLogo", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    resolutionInfo = resolutionInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resolutionInfo",
                            "resolutionInfo", reader)
                }
            }
        }
        reader.endObject()
        // 0xffffffed is -1 with bits 1 and 4 cleared, so both fields must have appeared; JSON with
        // laneItems but no includeLogo leaves mask 0xfffffffd and takes the else branch.
        if (mask == 0xffffffed.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return LocalNews(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                laneItems = laneItems as kotlin.collections.List<fi.hs.android.database.boa.LaneItemWrapper>,
                contentTag = contentTag,
                color = color ?: throw Util.missingProperty("color", "color", reader),
                includeLogo = includeLogo as kotlin.Boolean,
                resolutionInfo = resolutionInfo ?: throw Util.missingProperty("resolutionInfo",
                        "resolutionInfo", reader),
            )
        } else {
            // The trailing Int and marker parameters are the mask and the marker Kotlin adds to a
            // default-arguments constructor; laneItems may be null here, and its set bit makes the
            // constructor substitute the default.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LocalNews> = this.constructorRef ?:
                LocalNews::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, TagModel::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType,
                        LocalNews.ResolutionInfo::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                title ?: throw Util.missingProperty("title", "title", reader), laneItems, contentTag,
                color ?: throw Util.missingProperty("color", "color", reader), includeLogo,
                resolutionInfo ?: throw Util.missingProperty("resolutionInfo", "resolutionInfo", reader),
                mask, null)
        }
    }

    /**
     * A null LocalNews is rejected, not written, so callers needing null output must wrap this
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, `value`: LocalNews?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, `value`.title)
        writer.name("laneItems")
        listOfLaneItemWrapperAdapter.toJson(writer, `value`.laneItems)
        writer.name("contentTag")
        nullableTagModelAdapter.toJson(writer, `value`.contentTag)
        writer.name("color")
        stringAdapter.toJson(writer, `value`.color)
        writer.name("includeLogo")
        booleanAdapter.toJson(writer, `value`.includeLogo)
        writer.name("resolutionInfo")
        resolutionInfoAdapter.toJson(writer, `value`.resolutionInfo)
        writer.endObject()
    }
}
