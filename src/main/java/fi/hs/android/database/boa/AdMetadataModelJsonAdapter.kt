/*
 * Converts AdMetadataModel to and from JSON objects with Moshi. fromJson walks the object's keys
 * and matches each against a fixed name table. It hands each value to one of the per-type adapters
 * built in the constructor and keeps the results in nullable locals. Required values fail in two
 * ways: an explicit JSON null fails during the scan, and an absent key fails only when the model
 * is built after the object closes. toJson writes every property back under the same keys,
 * including both disable-ads fields.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Holds no per-call state, only the name table and delegate adapters, so one instance serves
 * repeated reads and writes.
 */
internal class AdMetadataModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdMetadataModel>() {
    /**
     * Order matters: selectName returns the position of the matched key in this list, and the when
     * branches in fromJson switch on those positions. Inserting a key here means renumbering every
     * later branch; for example, "page_id" is index 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ad_site_name",
            "ad_page_category", "page_fullcategory", "ad_page_subcategory", "ad_tags",
            "ad_disable_ads", "disableAds", "ad_context", "ad_wallpaper_allowed", "page_type",
            "page_id", "page_title", "page_content_length", "page_author", "page_variant",
            "page_has_video", "leikiKeywords")

    /**
     * Requested with the same type as nullableStringAdapter; only the Kotlin-side nullability
     * differs, and fromJson enforces it for required fields with ?: throw.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "site")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "pageFullCategory")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), kotlin.collections.emptySet(), "tags")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(), "disableAds")

    /**
     * javaObjectType requests boxed java.lang.Long, and Int below likewise, so an absent or null
     * page_id or page_content_length stays null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, kotlin.collections.emptySet(), "page_id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "page_content_length")

    private val nullableLeikiModelAdapter: JsonAdapter<LeikiModel?> = moshi.adapter(LeikiModel::class.java, kotlin.collections.emptySet(), "leiki")

    override fun toString(): String = "GeneratedJsonAdapter(AdMetadataModel)"

    /**
     * Key order in the input does not matter, a repeated key keeps its last value, and unknown
     * keys are skipped. No model is built until the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): AdMetadataModel {
        var site: String? = null
        var pageCategory: String? = null
        var pageFullCategory: String? = null
        var pageSubCategory: String? = null
        var tags: List<String>? = null
        var ad_disable_ads: String? = null
        var disableAds: Boolean? = null
        var ad_context: String? = null
        var ad_wallpaper_allowed: String? = null
        var pageType: String? = null
        var page_id: Long? = null
        var pageTitle: String? = null
        var page_content_length: Int? = null
        var pageAuthor: String? = null
        var page_variant: String? = null
        var page_has_video: String? = null
        var leiki: LeikiModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key present with JSON null fails here at once, with an error naming
                // both the property and the JSON key.
                0 -> site = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("site", "ad_site_name", reader)
                1 -> pageCategory = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pageCategory", "ad_page_category", reader)
                2 -> pageFullCategory = nullableStringAdapter.fromJson(reader)
                3 -> pageSubCategory = nullableStringAdapter.fromJson(reader)
                4 -> tags = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tags", "ad_tags", reader)
                5 -> ad_disable_ads = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ad_disable_ads", "ad_disable_ads", reader)
                // An explicit disableAds beats the value derived from ad_disable_ads:
                // {"ad_disable_ads":"true","disableAds":false} yields false.
                6 -> disableAds = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("disableAds", "disableAds", reader)
                7 -> ad_context = nullableStringAdapter.fromJson(reader)
                8 -> ad_wallpaper_allowed = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ad_wallpaper_allowed", "ad_wallpaper_allowed", reader)
                9 -> pageType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pageType", "page_type", reader)
                10 -> page_id = nullableLongAdapter.fromJson(reader)
                11 -> pageTitle = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pageTitle", "page_title", reader)
                12 -> page_content_length = nullableIntAdapter.fromJson(reader)
                13 -> pageAuthor = nullableStringAdapter.fromJson(reader)
                14 -> page_variant = nullableStringAdapter.fromJson(reader)
                15 -> page_has_video = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("page_has_video", "page_has_video", reader)
                16 -> leiki = nullableLeikiModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName comes first because selectName leaves an unmatched name unconsumed.
                    // Then the whole value is skipped, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        // Closes the object before validation, so a missingProperty error is raised only after
        // every key has been read.
        reader.endObject()
        // Named arguments are evaluated in the order written, so the first absent required key in
        // this list is the one reported. If disableAds was absent, it falls back to the data
        // class's string test: {"ad_disable_ads":"false"} alone gives false.
        return AdMetadataModel(
                site = site ?: throw Util.missingProperty("site", "ad_site_name", reader),
                pageCategory = pageCategory ?: throw Util.missingProperty("pageCategory",
                "ad_page_category", reader),
                pageFullCategory = pageFullCategory,
                pageSubCategory = pageSubCategory,
                tags = tags ?: throw Util.missingProperty("tags", "ad_tags", reader),
                ad_disable_ads = ad_disable_ads ?: throw
                        Util.missingProperty("ad_disable_ads", "ad_disable_ads", reader),
                disableAds = disableAds ?: (ad_disable_ads == "true"),
                ad_context = ad_context,
                ad_wallpaper_allowed = ad_wallpaper_allowed ?: throw
                        Util.missingProperty("ad_wallpaper_allowed", "ad_wallpaper_allowed", reader),
                pageType = pageType ?: throw Util.missingProperty("pageType", "page_type",
                reader),
                page_id = page_id,
                pageTitle = pageTitle ?: throw Util.missingProperty("pageTitle", "page_title", reader),
                page_content_length = page_content_length,
                pageAuthor = pageAuthor,
                page_variant = page_variant,
                page_has_video = page_has_video ?: throw
                        Util.missingProperty("page_has_video", "page_has_video", reader),
                leiki = leiki
        )
    }

    /**
     * Writes all seventeen keys in a fixed order under the same names fromJson reads; nullable
     * properties are passed through as null.
     */
    override fun toJson(writer: JsonWriter, value: AdMetadataModel?) {
        // Rejects a null model outright; callers that must write null wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ad_site_name")
        stringAdapter.toJson(writer, value.site)
        writer.name("ad_page_category")
        stringAdapter.toJson(writer, value.pageCategory)
        writer.name("page_fullcategory")
        nullableStringAdapter.toJson(writer, value.pageFullCategory)
        writer.name("ad_page_subcategory")
        nullableStringAdapter.toJson(writer, value.pageSubCategory)
        writer.name("ad_tags")
        listOfStringAdapter.toJson(writer, value.tags)
        writer.name("ad_disable_ads")
        stringAdapter.toJson(writer, value.ad_disable_ads)
        // Both disable-ads fields are written, so reading the output back keeps the stored
        // disableAds instead of recomputing it from the string.
        writer.name("disableAds")
        booleanAdapter.toJson(writer, value.disableAds)
        writer.name("ad_context")
        nullableStringAdapter.toJson(writer, value.ad_context)
        writer.name("ad_wallpaper_allowed")
        stringAdapter.toJson(writer, value.ad_wallpaper_allowed)
        writer.name("page_type")
        stringAdapter.toJson(writer, value.pageType)
        writer.name("page_id")
        nullableLongAdapter.toJson(writer, value.page_id)
        writer.name("page_title")
        stringAdapter.toJson(writer, value.pageTitle)
        writer.name("page_content_length")
        nullableIntAdapter.toJson(writer, value.page_content_length)
        writer.name("page_author")
        nullableStringAdapter.toJson(writer, value.pageAuthor)
        writer.name("page_variant")
        nullableStringAdapter.toJson(writer, value.page_variant)
        writer.name("page_has_video")
        stringAdapter.toJson(writer, value.page_has_video)
        // leiki goes out under leikiKeywords, the key fromJson reads at index 16.
        writer.name("leikiKeywords")
        nullableLeikiModelAdapter.toJson(writer, value.leiki)
        writer.endObject()
    }
}
