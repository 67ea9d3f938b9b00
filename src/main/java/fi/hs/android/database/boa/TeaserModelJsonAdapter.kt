/*
 * Converts between JSON objects and TeaserModel for Moshi, using per-type delegate adapters
 * created once from the Moshi instance. fromJson matches each name against a fixed option list and
 * collects the values in locals. It also keeps a bit mask of which of negative, links and
 * showPaywall were present. When all three appeared it calls the constructor directly; otherwise
 * it calls the Kotlin defaults constructor, found by reflection and cached across calls, so the
 * absent ones take their declared defaults. toJson writes every property back under the same names
 * in the same order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TeaserModelJsonAdapter(moshi: Moshi) : JsonAdapter<TeaserModel>() {

    @Volatile
    private var constructorRef: Constructor<TeaserModel>? = null

    /**
     * selectName returns a position in this list, so the branch numbers in fromJson follow this
     * exact order; adding or moving a name means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "assetId",
            "displayDate",
            "mainHeader",
            "ingress",
            "ingressIFrame",
            "vignette",
            "liveArticle",
            "picture",
            "hasVideo",
            "editorName",
            "category",
            "theme",
            "sectionTheme",
            "storyLogo",
            "negative",
            "externalUrl",
            "links",
            "paidType",
            "showPaywall",
            "peAnalyticsMetadata",
        )

    /**
     * Uses the boxed Long type, so a JSON null yields null instead of failing; longAdapter below
     * uses the primitive type for the required displayDate.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "assetId")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "displayDate")

    /**
     * One adapter per type serves every property of that type: stringAdapter reads both mainHeader
     * and theme, and nullableStringAdapter reads the seven optional strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mainHeader")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "ingress")

    private val nullableIFrameModelAdapter: JsonAdapter<IFrameModel?> =
        moshi.adapter(IFrameModel::class.java, emptySet(), "ingressIFrame")

    private val nullableVignetteModelAdapter: JsonAdapter<VignetteModel?> =
        moshi.adapter(VignetteModel::class.java, emptySet(), "vignette")

    private val nullableLiveArticleModelAdapter: JsonAdapter<LiveArticleModel?> =
        moshi.adapter(LiveArticleModel::class.java, emptySet(), "liveArticle")

    private val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> =
        moshi.adapter(BoaPictureModel::class.java, emptySet(), "picture")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasVideo")

    /**
     * links holds teasers of this same type, so each element is read and written through a
     * TeaserModel adapter obtained from the same Moshi instance.
     */
    private val listOfTeaserModelAdapter: JsonAdapter<List<TeaserModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TeaserModel::class.java), emptySet(), "links")

    private val nullablePeAnalyticsMetadataModelAdapter: JsonAdapter<PeAnalyticsMetadataModel?> =
        moshi.adapter(PeAnalyticsMetadataModel::class.java, emptySet(), "peAnalyticsMetadata")

    override fun toString(): String = "GeneratedJsonAdapter(TeaserModel)"

    override fun fromJson(reader: JsonReader): TeaserModel {
        var assetId: Long? = null
        var displayDate: Long? = null
        var mainHeader: String? = null
        var ingress: String? = null
        var ingressIFrame: IFrameModel? = null
        var vignette: VignetteModel? = null
        var liveArticle: LiveArticleModel? = null
        var picture: BoaPictureModel? = null
        var hasVideo: Boolean? = null
        var editorName: String? = null
        var category: String? = null
        var theme: String? = null
        var sectionTheme: String? = null
        var storyLogo: String? = null
        var negative: Boolean = false
        var externalUrl: String? = null
        var links: List<TeaserModel>? = null
        var paidType: String? = null
        var showPaywall: Boolean = false
        var peAnalyticsMetadata: PeAnalyticsMetadataModel? = null
        // Bit i stands for constructor parameter i and starts set; a set bit tells the defaults
        // constructor to use that parameter's default. Only bits 14, 16 and 18 (negative, links,
        // showPaywall) are ever cleared, each when its value is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options returns -1 and is skipped together with its value, so unknown
            // keys never fail the read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> assetId = nullableLongAdapter.fromJson(reader)
                // Required properties fail in two ways: an explicit JSON null throws
                // unexpectedNull here, while a key that never appears is caught by missingProperty
                // when the model is built.
                1 -> displayDate = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "displayDate",
                        "displayDate",
                        reader
                    )

                2 -> mainHeader = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "mainHeader",
                        "mainHeader",
                        reader
                    )

                3 -> ingress = nullableStringAdapter.fromJson(reader)
                4 -> ingressIFrame = nullableIFrameModelAdapter.fromJson(reader)
                5 -> vignette = nullableVignetteModelAdapter.fromJson(reader)
                6 -> liveArticle = nullableLiveArticleModelAdapter.fromJson(reader)
                7 -> picture = nullableBoaPictureModelAdapter.fromJson(reader)
                8 -> hasVideo = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "hasVideo",
                        "hasVideo",
                        reader
                    )

                9 -> editorName = nullableStringAdapter.fromJson(reader)
                10 -> category = nullableStringAdapter.fromJson(reader)
                11 -> theme = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "theme",
                        "theme",
                        reader
                    )

                12 -> sectionTheme = nullableStringAdapter.fromJson(reader)
                13 -> storyLogo = nullableStringAdapter.fromJson(reader)
                14 -> {
                    negative = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "negative",
                            "negative",
                            reader
                        )
                    // Clears bit 14 (0x4000) so the constructor keeps the value read instead of
                    // the default.
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> externalUrl = nullableStringAdapter.fromJson(reader)
                16 -> {
                    // A null links value is rejected rather than stored, so the list is never null
                    // once read.
                    links = listOfTeaserModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("links", "links", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> paidType = nullableStringAdapter.fromJson(reader)
                18 -> {
                    showPaywall = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "showPaywall",
                            "showPaywall",
                            reader
                        )
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> peAnalyticsMetadata = nullablePeAnalyticsMetadataModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // 0xfffabfff is -1 with bits 14, 16 and 18 cleared, so this holds only when all three
        // defaulted keys were present. With negative and showPaywall but no links, mask0 ends as
        // 0xfffbbfff and bit 16 stays set. The reflective branch then supplies the default links.
        return if (mask0 == 0xfffabfff.toInt()) {
            // links is non-null here because bit 16 is cleared only after a non-null list was
            // assigned, which is what makes the cast hold.
            TeaserModel(assetId, displayDate ?: throw Util.missingProperty("displayDate", "displayDate", reader),
                mainHeader ?: throw Util.missingProperty("mainHeader", "mainHeader", reader),
                ingress, ingressIFrame, vignette, liveArticle,
                picture, hasVideo ?: throw Util.missingProperty("hasVideo", "hasVideo", reader),
                editorName, category, theme ?: throw Util.missingProperty("theme", "theme", reader),
                sectionTheme, storyLogo, negative, externalUrl, links as List<TeaserModel>, paidType, showPaywall,
                peAnalyticsMetadata
            )
        } else {
            // Looks up the synthetic constructor that takes the regular parameters plus the mask
            // and a marker, and stores it in constructorRef. Passing mask0 makes parameters whose
            // bits are still set fall back to their defaults; the trailing null fills the marker
            // slot.
            @Suppress("UNCHECKED_CAST")
            (this@TeaserModelJsonAdapter.constructorRef
                ?: TeaserModel::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    IFrameModel::class.java,
                    VignetteModel::class.java, LiveArticleModel::class.java, BoaPictureModel::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, List::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType,
                    PeAnalyticsMetadataModel::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this@TeaserModelJsonAdapter.constructorRef = it }).newInstance(
                    assetId, displayDate ?: throw Util.missingProperty("displayDate", "displayDate", reader),
                    mainHeader ?: throw Util.missingProperty("mainHeader", "mainHeader", reader),
                    ingress, ingressIFrame, vignette, liveArticle, picture,
                    hasVideo ?: throw Util.missingProperty("hasVideo", "hasVideo", reader),
                    editorName, category, theme ?: throw Util.missingProperty("theme", "theme", reader),
                    sectionTheme, storyLogo, negative, externalUrl, links, paidType, showPaywall,
                    peAnalyticsMetadata, mask0, null
                )
        }
    }

    /**
     * The adapter is not null-safe: a null value throws, and callers wanting null output must wrap
     * it with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TeaserModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Names are written in the same order as options, and required ones go through the
        // non-null adapters; whether null-valued optional keys appear depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("assetId")
        nullableLongAdapter.toJson(writer, value.assetId)
        writer.name("displayDate")
        longAdapter.toJson(writer, value.displayDate)
        writer.name("mainHeader")
        stringAdapter.toJson(writer, value.mainHeader)
        writer.name("ingress")
        nullableStringAdapter.toJson(writer, value.ingress)
        writer.name("ingressIFrame")
        nullableIFrameModelAdapter.toJson(writer, value.ingressIFrame)
        writer.name("vignette")
        nullableVignetteModelAdapter.toJson(writer, value.vignette)
        writer.name("liveArticle")
        nullableLiveArticleModelAdapter.toJson(writer, value.liveArticle)
        writer.name("picture")
        nullableBoaPictureModelAdapter.toJson(writer, value.picture)
        writer.name("hasVideo")
        booleanAdapter.toJson(writer, value.hasVideo)
        writer.name("editorName")
        nullableStringAdapter.toJson(writer, value.editorName)
        writer.name("category")
        nullableStringAdapter.toJson(writer, value.category)
        writer.name("theme")
        stringAdapter.toJson(writer, value.theme)
        writer.name("sectionTheme")
        nullableStringAdapter.toJson(writer, value.sectionTheme)
        writer.name("storyLogo")
        nullableStringAdapter.toJson(writer, value.storyLogo)
        writer.name("negative")
        booleanAdapter.toJson(writer, value.negative)
        writer.name("externalUrl")
        nullableStringAdapter.toJson(writer, value.externalUrl)
        writer.name("links")
        listOfTeaserModelAdapter.toJson(writer, value.links)
        writer.name("paidType")
        nullableStringAdapter.toJson(writer, value.paidType)
        writer.name("showPaywall")
        booleanAdapter.toJson(writer, value.showPaywall)
        writer.name("peAnalyticsMetadata")
        nullablePeAnalyticsMetadataModelAdapter.toJson(writer, value.peAnalyticsMetadata)
        writer.endObject()
    }
}
