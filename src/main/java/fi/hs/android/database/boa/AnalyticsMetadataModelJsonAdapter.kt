/*
 * Converts AnalyticsMetadataModel to and from a JSON object with fifteen named properties, using
 * Moshi adapters for String, nullable String, Long and Int values. fromJson reads the object once,
 * matching each name against options and keeping values in locals. It then builds the model
 * through the primary constructor, or, when some defaulted properties were absent, through a
 * cached reflective constructor that takes a bit mask. toJson writes every property under the same
 * JSON names that fromJson reads.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnalyticsMetadataModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AnalyticsMetadataModel>() {
    /**
     * selectName returns an index into this list, so this order must match the branch numbers in
     * fromJson; several JSON names differ from the Kotlin properties, e.g. pageID feeds pageId and
     * themetags feeds themeTags.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "pageType",
            "pageTitle",
            "category",
            "fullCategory",
            "pageVariant",
            "pageID",
            "publishedDate",
            "themetags",
            "contentLength",
            "author",
            "paywallStatus",
            "fullUrl",
            "lanleRexSectionIdAndroid",
            "nodeID",
            "tagID",
        )

    /**
     * Requested with the same type as nullableStringAdapter, so the non-null rule for pageType and
     * pageTitle comes only from the ?: throw at each call site.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "pageType",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "category",
        )

    /**
     * The boxed javaObjectType gives Moshi's null-tolerant Long adapter; the same holds for the
     * Int adapter below.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "pageId",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "contentLength",
        )

    /**
     * Filled on the first fromJson that takes the reflective branch and reused after that; a race
     * between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AnalyticsMetadataModel>? = null

    override fun fromJson(reader: JsonReader): AnalyticsMetadataModel {
        // Each parameter with a default clears its bit once it has been read
        var mask = -1
        var pageType: String? = null

        reader.beginObject()

        // For defaulted properties a null local can mean absent or JSON null; the mask tells the
        // two apart.
        var pageTitle: String? = null
        var category: String? = null
        var fullCategory: String? = null
        var pageVariant: String? = null
        var pageId: Long? = null
        var publishedDate: Long? = null
        var themeTags: String? = null
        var contentLength: Int? = null
        var author: String? = null
        var paywallStatus: String? = null
        var fullUrl: String? = null
        var lanleRexSectionIdAndroid: String? = null
        var nodeId: Long? = null
        var tagId: Long? = null

        // Names may come in any order; a repeated name overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, while an absent pageType or pageTitle is caught
                // only after the loop by missingProperty.
                0 -> pageType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageType", "pageType", reader)
                1 -> pageTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageTitle", "pageTitle", reader)
                // category and fullCategory clear no bit, so they are passed as read, null when
                // absent, on both construction paths.
                2 -> category = nullableStringAdapter.fromJson(reader)
                3 -> fullCategory = nullableStringAdapter.fromJson(reader)
                // The bit is cleared even when the value is JSON null, so an explicit null is
                // passed on instead of the default; -0x11 is ~0x10, clearing bit 4.
                4 -> pageVariant = nullableStringAdapter.fromJson(reader).also { mask = mask and -0x11 }
                5 -> pageId = nullableLongAdapter.fromJson(reader).also { mask = mask and -0x21 }
                6 -> publishedDate = nullableLongAdapter.fromJson(reader).also { mask = mask and -0x41 }
                7 -> themeTags = nullableStringAdapter.fromJson(reader).also { mask = mask and -0x81 }
                8 -> contentLength = nullableIntAdapter.fromJson(reader).also { mask = mask and -0x101 }
                9 -> author = nullableStringAdapter.fromJson(reader).also { mask = mask and -0x201 }
                10 -> paywallStatus = nullableStringAdapter.fromJson(reader).also { mask = mask and -0x401 }
                11 -> fullUrl = nullableStringAdapter.fromJson(reader).also { mask = mask and -0x801 }
                12 -> lanleRexSectionIdAndroid = nullableStringAdapter.fromJson(reader).also { mask = mask and -0x1001 }
                13 -> nodeId = nullableLongAdapter.fromJson(reader).also { mask = mask and -0x2001 }
                14 -> tagId = nullableLongAdapter.fromJson(reader).also { mask = mask and -0x4001 }
                -1 -> {
                    // selectName gave -1 for a name not in options; the name and its whole value,
                    // nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -0x7ff1 is -1 with bits 4 to 14 cleared. Example: a payload with only pageType and
        // pageTitle leaves mask at -1, and one lacking only tagId leaves bit 14 set (mask
        // -0x3ff1); both take the reflective branch.
        return if (mask == -0x7ff1) {
            // All parameters with defaults are set, invoke the constructor directly
            AnalyticsMetadataModel(
                pageType = pageType ?: throw Util.missingProperty("pageType", "pageType", reader),
                pageTitle = pageTitle ?: throw Util.missingProperty("pageTitle", "pageTitle", reader),
                category = category,
                fullCategory = fullCategory,
                pageVariant = pageVariant,
                pageId = pageId,
                publishedDate = publishedDate,
                themeTags = themeTags,
                contentLength = contentLength,
                author = author,
                paywallStatus = paywallStatus,
                fullUrl = fullUrl,
                lanleRexSectionIdAndroid = lanleRexSectionIdAndroid,
                nodeId = nodeId,
                tagId = tagId,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveRedundantSpreadOperator")
            val localConstructor: Constructor<AnalyticsMetadataModel> =
                constructorRef ?: AnalyticsMetadataModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // Arguments follow the type list above: fifteen values, then mask as a primitive int,
            // then null for the marker; Kotlin's defaults constructor uses a parameter's default
            // wherever its mask bit is still set.
            localConstructor.newInstance(
                pageType ?: throw Util.missingProperty("pageType", "pageType", reader),
                pageTitle ?: throw Util.missingProperty("pageTitle", "pageTitle", reader),
                category,
                fullCategory,
                pageVariant,
                pageId,
                publishedDate,
                themeTags,
                contentLength,
                author,
                paywallStatus,
                fullUrl,
                lanleRexSectionIdAndroid,
                nodeId,
                tagId,
                mask,
                /* DefaultConstructorMarker */null
            )
        }
    }

    /**
     * Null-valued properties are written too; whether they appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: AnalyticsMetadataModel?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("pageType")
        stringAdapter.toJson(writer, value.pageType)
        writer.name("pageTitle")
        stringAdapter.toJson(writer, value.pageTitle)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("fullCategory")
        nullableStringAdapter.toJson(writer, value.fullCategory)
        writer.name("pageVariant")
        nullableStringAdapter.toJson(writer, value.pageVariant)
        // Names here must stay in step with options, or written JSON will not read back into the
        // same fields.
        writer.name("pageID")
        nullableLongAdapter.toJson(writer, value.pageId)
        writer.name("publishedDate")
        nullableLongAdapter.toJson(writer, value.publishedDate)
        writer.name("themetags")
        nullableStringAdapter.toJson(writer, value.themeTags)
        writer.name("contentLength")
        nullableIntAdapter.toJson(writer, value.contentLength)
        writer.name("author")
        nullableStringAdapter.toJson(writer, value.author)
        writer.name("paywallStatus")
        nullableStringAdapter.toJson(writer, value.paywallStatus)
        writer.name("fullUrl")
        nullableStringAdapter.toJson(writer, value.fullUrl)
        writer.name("lanleRexSectionIdAndroid")
        nullableStringAdapter.toJson(writer, value.lanleRexSectionIdAndroid)
        writer.name("nodeID")
        nullableLongAdapter.toJson(writer, value.nodeId)
        writer.name("tagID")
        nullableLongAdapter.toJson(writer, value.tagId)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter("); append("AnalyticsMetadataModel"); append(')')
    }
}
