/*
 * Converts ArticleModel to and from a JSON object using Moshi. fromJson reads each known key into
 * a local variable and skips unknown keys. It then builds the model with its ordinary constructor,
 * or, when any of four lists with defaults is absent, through a cached reflective constructor that
 * receives a bitmask of the omitted parameters. toJson writes every property back under the same
 * keys, in a fixed order. The nested adapters are obtained from the Moshi instance once, at
 * construction, and are shared by both directions; the only mutable state is the cached
 * constructor.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from constructorRef, an instance keeps no state between calls, so fromJson and toJson may
 * be called in any order and any number of times.
 */
class ArticleModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArticleModel>() {

    /**
     * The position of each name here is the index selectName returns and the value the when
     * branches in fromJson match on. Inserting or reordering a name shifts every later branch, so
     * this list and those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "publishDate", "modified", "modifiedDate", "analyticsMetadata", "adMetadata", "splitBody", "externalUrl", "mainHeader", "showPaywall", "paidType", "ingress", "sectionTitle", "sectionId", "shareUrl", "mainTag", "tags", "layoutModel", "listTitle", "byLine", "mainPicture", "mainVideo", "cookingDuration", "portionSize", "calories", "links", "storyLogo", "sectionTheme", "topLaneItems", "bottomLaneItems", "liveArticle")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Obtained for the primitive long type, so a JSON null for publishDate or modifiedDate fails
     * the read instead of producing a value; the one adapter serves both properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "publishDate")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "modified")

    private val analyticsMetadataModelAdapter: JsonAdapter<AnalyticsMetadataModel> = moshi.adapter(AnalyticsMetadataModel::class.java, emptySet(), "analyticsMetadata")

    private val adMetadataModelAdapter: JsonAdapter<AdMetadataModel> = moshi.adapter(AdMetadataModel::class.java, emptySet(), "adMetadata")

    private val listOfArticleBodyPartRawAdapter: JsonAdapter<List<ArticleBodyPartRaw>> = moshi.adapter(Types.newParameterizedType(List::class.java, ArticleBodyPartRaw::class.java), emptySet(), "splitBody")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "externalUrl")

    /**
     * Obtained for the boxed Long type, unlike longAdapter, so sectionId can be read and written
     * as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "sectionId")

    private val nullableTagModelAdapter: JsonAdapter<TagModel?> = moshi.adapter(TagModel::class.java, emptySet(), "mainTag")

    private val listOfTagModelAdapter: JsonAdapter<List<TagModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, TagModel::class.java), emptySet(), "tags")

    private val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> = moshi.adapter(BoaPictureModel::class.java, emptySet(), "mainPicture")

    private val nullableVideoModelAdapter: JsonAdapter<VideoModel?> = moshi.adapter(VideoModel::class.java, emptySet(), "mainVideo")

    private val listOfLinkModelAdapter: JsonAdapter<List<LinkModel>> = moshi.adapter(Types.newParameterizedType(List::class.java, LinkModel::class.java), emptySet(), "links")

    /**
     * One list adapter serves both topLaneItems and bottomLaneItems, since both hold
     * LaneItemWrapper elements.
     */
    private val listOfLaneItemWrapperAdapter: JsonAdapter<List<LaneItemWrapper>> = moshi.adapter(Types.newParameterizedType(List::class.java, LaneItemWrapper::class.java), emptySet(), "_topLaneItems")

    private val nullableLiveArticleModelAdapter: JsonAdapter<LiveArticleModel?> = moshi.adapter(LiveArticleModel::class.java, emptySet(), "liveArticle")

    @Volatile
    private var constructorRef: Constructor<ArticleModel>? = null

    /**
     * Keys may arrive in any order. A repeated key overwrites the earlier value, because each
     * branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): ArticleModel {
        // Every local starts as null, so after the loop a null required property means its key
        // never appeared, and it is reported through missingProperty.
        var id: String? = null
        var publishDate: Long? = null
        var modified: Boolean? = null
        var modifiedDate: Long? = null
        var analyticsMetadata: AnalyticsMetadataModel? = null
        var adMetadata: AdMetadataModel? = null
        var splitBody: List<ArticleBodyPartRaw>? = null
        var externalUrl: String? = null
        var mainHeader: String? = null
        var showPaywall: Boolean? = null
        var paidType: String? = null
        var ingress: String? = null
        var sectionTitle: String? = null
        var sectionId: Long? = null
        var shareUrl: String? = null
        var mainTag: TagModel? = null
        var tags: List<TagModel>? = null
        var layoutModel: String? = null
        var listTitle: String? = null
        var byLine: String? = null
        var mainPicture: BoaPictureModel? = null
        var mainVideo: VideoModel? = null
        var cookingDuration: String? = null
        var portionSize: String? = null
        var calories: String? = null
        var links: List<LinkModel>? = null
        var storyLogo: String? = null
        var sectionTheme: String? = null
        var topLaneItems: List<LaneItemWrapper>? = null
        var bottomLaneItems: List<LaneItemWrapper>? = null
        var liveArticle: LiveArticleModel? = null
        reader.beginObject()
        // Each cleared bit marks a defaulted constructor parameter that was present in the JSON
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName compares the next name with options and returns its index, or -1 without
            // consuming the name.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key needs skipName and then skipValue, so that both the name and
                    // its whole value, including nested objects, are discarded and reading
                    // continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required property throws here, naming both the
                    // Kotlin property and the JSON key; a key that is absent altogether is caught
                    // only after the loop.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    publishDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("publishDate", "publishDate", reader)
                }
                2 -> {
                    modified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modified", "modified", reader)
                }
                3 -> {
                    modifiedDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("modifiedDate", "modifiedDate", reader)
                }
                4 -> {
                    analyticsMetadata = analyticsMetadataModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("analyticsMetadata", "analyticsMetadata", reader)
                }
                5 -> {
                    adMetadata = adMetadataModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adMetadata", "adMetadata", reader)
                }
                6 -> {
                    splitBody = listOfArticleBodyPartRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("splitBody", "splitBody", reader)
                    // Bit 6 corresponds to splitBody's position as the seventh constructor
                    // parameter, counting from zero. Clearing it records that the JSON supplied
                    // the list, so the constructor default is not used.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // Nullable properties take no mask bit: an explicit null and an absent key
                    // both leave the value null.
                    externalUrl = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    mainHeader = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mainHeader", "mainHeader", reader)
                }
                9 -> {
                    showPaywall = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPaywall", "showPaywall", reader)
                }
                10 -> {
                    paidType = nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    ingress = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    sectionTitle = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    sectionId = nullableLongAdapter.fromJson(reader)
                }
                14 -> {
                    shareUrl = nullableStringAdapter.fromJson(reader)
                }
                15 -> {
                    mainTag = nullableTagModelAdapter.fromJson(reader)
                }
                16 -> {
                    tags = listOfTagModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags", reader)
                }
                17 -> {
                    // The JSON key is layoutModel but the constructor parameter is _layoutModel,
                    // and the error names both.
                    layoutModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_layoutModel", "layoutModel", reader)
                }
                18 -> {
                    listTitle = nullableStringAdapter.fromJson(reader)
                }
                19 -> {
                    byLine = nullableStringAdapter.fromJson(reader)
                }
                20 -> {
                    mainPicture = nullableBoaPictureModelAdapter.fromJson(reader)
                }
                21 -> {
                    mainVideo = nullableVideoModelAdapter.fromJson(reader)
                }
                22 -> {
                    cookingDuration = nullableStringAdapter.fromJson(reader)
                }
                23 -> {
                    portionSize = nullableStringAdapter.fromJson(reader)
                }
                24 -> {
                    calories = nullableStringAdapter.fromJson(reader)
                }
                25 -> {
                    links = listOfLinkModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links", reader)
                    // 0xfdffffff clears bit 25, the position of links among the constructor
                    // parameters.
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    storyLogo = nullableStringAdapter.fromJson(reader)
                }
                27 -> {
                    sectionTheme = nullableStringAdapter.fromJson(reader)
                }
                28 -> {
                    topLaneItems = listOfLaneItemWrapperAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_topLaneItems", "topLaneItems", reader)
                    // Clears bit 28 for topLaneItems, which the constructor receives as
                    // _topLaneItems.
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    bottomLaneItems = listOfLaneItemWrapperAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_bottomLaneItems", "bottomLaneItems", reader)
                    // Clears bit 29 for bottomLaneItems, which the constructor receives as
                    // _bottomLaneItems.
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    liveArticle = nullableLiveArticleModelAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // 0xcdffffbf is -1 with bits 6, 25, 28 and 29 cleared, which means all four defaulted
        // lists were read. A bit is cleared only after a non-null read, so the !! on those lists
        // below cannot fail. For example, JSON without links leaves bit 25 set, so mask0 is
        // 0xcfffffbf and the reflective branch runs.
        return if (mask0 == 0xcdffffbf.toInt()) {
            ArticleModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                publishDate = publishDate ?: throw Util.missingProperty("publishDate", "publishDate", reader),
                modified = modified ?: throw Util.missingProperty("modified", "modified", reader),
                modifiedDate = modifiedDate ?: throw Util.missingProperty("modifiedDate", "modifiedDate", reader),
                analyticsMetadata = analyticsMetadata ?: throw Util.missingProperty("analyticsMetadata", "analyticsMetadata", reader),
                adMetadata = adMetadata ?: throw Util.missingProperty("adMetadata", "adMetadata", reader),
                splitBody = splitBody!!,
                externalUrl = externalUrl,
                mainHeader = mainHeader ?: throw Util.missingProperty("mainHeader", "mainHeader", reader),
                showPaywall = showPaywall ?: throw Util.missingProperty("showPaywall", "showPaywall", reader),
                paidType = paidType,
                ingress = ingress,
                sectionTitle = sectionTitle,
                sectionId = sectionId,
                shareUrl = shareUrl,
                mainTag = mainTag,
                tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
                _layoutModel = layoutModel ?: throw Util.missingProperty("_layoutModel", "layoutModel", reader),
                listTitle = listTitle,
                byLine = byLine,
                mainPicture = mainPicture,
                mainVideo = mainVideo,
                cookingDuration = cookingDuration,
                portionSize = portionSize,
                calories = calories,
                links = links!!,
                storyLogo = storyLogo,
                sectionTheme = sectionTheme,
                _topLaneItems = topLaneItems!!,
                _bottomLaneItems = bottomLaneItems!!,
                liveArticle = liveArticle
            )
        } else {
            // The parameter types must match ArticleModel's constructor exactly and in order,
            // followed by the Int mask and the marker class that together select Kotlin's
            // default-arguments constructor. If the model's parameters change, this list must
            // change too, or getDeclaredConstructor throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ArticleModel> = this.constructorRef ?:
                ArticleModel::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, AnalyticsMetadataModel::class.java, AdMetadataModel::class.java, List::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, String::class.java, TagModel::class.java, List::class.java, String::class.java, String::class.java, String::class.java, BoaPictureModel::class.java, VideoModel::class.java, String::class.java, String::class.java, String::class.java, List::class.java, String::class.java, String::class.java, List::class.java, List::class.java, LiveArticleModel::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Storing the constructor means the reflective lookup runs once per adapter
                    // and not on every read.
                    this.constructorRef = it
                }
            // Absent defaulted lists are passed as null. For every parameter whose mask bit is
            // still set, Kotlin's default-arguments constructor substitutes that parameter's
            // default, and the trailing null fills the marker slot. Required properties still
            // throw missingProperty before the call.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                publishDate ?: throw Util.missingProperty("publishDate", "publishDate", reader),
                modified ?: throw Util.missingProperty("modified", "modified", reader),
                modifiedDate ?: throw Util.missingProperty("modifiedDate", "modifiedDate", reader),
                analyticsMetadata ?: throw Util.missingProperty("analyticsMetadata", "analyticsMetadata", reader),
                adMetadata ?: throw Util.missingProperty("adMetadata", "adMetadata", reader),
                splitBody,
                externalUrl,
                mainHeader ?: throw Util.missingProperty("mainHeader", "mainHeader", reader),
                showPaywall ?: throw Util.missingProperty("showPaywall", "showPaywall", reader),
                paidType,
                ingress,
                sectionTitle,
                sectionId,
                shareUrl,
                mainTag,
                tags ?: throw Util.missingProperty("tags", "tags", reader),
                layoutModel ?: throw Util.missingProperty("_layoutModel", "layoutModel", reader),
                listTitle,
                byLine,
                mainPicture,
                mainVideo,
                cookingDuration,
                portionSize,
                calories,
                links,
                storyLogo,
                sectionTheme,
                topLaneItems,
                bottomLaneItems,
                liveArticle,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property in the order of options, through the same adapters used for reading,
     * so the output can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: ArticleModel?) {
        // A null model is rejected; to write null, callers must use the adapter wrapped with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Each value goes directly after its name, so the writer sees a name before every value
        // inside the object.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("publishDate")
        longAdapter.toJson(writer, value_.publishDate)
        writer.name("modified")
        booleanAdapter.toJson(writer, value_.modified)
        writer.name("modifiedDate")
        longAdapter.toJson(writer, value_.modifiedDate)
        writer.name("analyticsMetadata")
        analyticsMetadataModelAdapter.toJson(writer, value_.analyticsMetadata)
        writer.name("adMetadata")
        adMetadataModelAdapter.toJson(writer, value_.adMetadata)
        writer.name("splitBody")
        listOfArticleBodyPartRawAdapter.toJson(writer, value_.splitBody)
        writer.name("externalUrl")
        // For nullable properties, whether a null value keeps its name in the output depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.externalUrl)
        writer.name("mainHeader")
        stringAdapter.toJson(writer, value_.mainHeader)
        writer.name("showPaywall")
        booleanAdapter.toJson(writer, value_.showPaywall)
        writer.name("paidType")
        nullableStringAdapter.toJson(writer, value_.paidType)
        writer.name("ingress")
        nullableStringAdapter.toJson(writer, value_.ingress)
        writer.name("sectionTitle")
        nullableStringAdapter.toJson(writer, value_.sectionTitle)
        writer.name("sectionId")
        // Goes through the boxed adapter, so a null sectionId is written as null instead of
        // failing.
        nullableLongAdapter.toJson(writer, value_.sectionId)
        writer.name("shareUrl")
        nullableStringAdapter.toJson(writer, value_.shareUrl)
        writer.name("mainTag")
        nullableTagModelAdapter.toJson(writer, value_.mainTag)
        writer.name("tags")
        listOfTagModelAdapter.toJson(writer, value_.tags)
        writer.name("layoutModel")
        // Written from _layoutModel under the key layoutModel, the same key fromJson matches at
        // index 17.
        stringAdapter.toJson(writer, value_._layoutModel)
        writer.name("listTitle")
        nullableStringAdapter.toJson(writer, value_.listTitle)
        writer.name("byLine")
        nullableStringAdapter.toJson(writer, value_.byLine)
        writer.name("mainPicture")
        nullableBoaPictureModelAdapter.toJson(writer, value_.mainPicture)
        writer.name("mainVideo")
        nullableVideoModelAdapter.toJson(writer, value_.mainVideo)
        writer.name("cookingDuration")
        nullableStringAdapter.toJson(writer, value_.cookingDuration)
        writer.name("portionSize")
        nullableStringAdapter.toJson(writer, value_.portionSize)
        writer.name("calories")
        nullableStringAdapter.toJson(writer, value_.calories)
        writer.name("links")
        listOfLinkModelAdapter.toJson(writer, value_.links)
        writer.name("storyLogo")
        nullableStringAdapter.toJson(writer, value_.storyLogo)
        writer.name("sectionTheme")
        nullableStringAdapter.toJson(writer, value_.sectionTheme)
        writer.name("topLaneItems")
        // Written from _topLaneItems under topLaneItems; the next pair does the same for the
        // bottom lane.
        listOfLaneItemWrapperAdapter.toJson(writer, value_._topLaneItems)
        writer.name("bottomLaneItems")
        listOfLaneItemWrapperAdapter.toJson(writer, value_._bottomLaneItems)
        writer.name("liveArticle")
        nullableLiveArticleModelAdapter.toJson(writer, value_.liveArticle)
        // Closing the object completes the write; an unbalanced begin and end would leave the
        // writer in an invalid state.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the model type; it reflects no instance state.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ArticleModel)"
    }
}
