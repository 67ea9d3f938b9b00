/*
 * Holds one teaser parsed from JSON and derives display-ready values from its raw fields. These
 * include a string id, a style looked up by theme, a highlight flag, a navigation target and a
 * date formatter. Each derived value is fixed when the instance is built, except formattedDate,
 * which needs a Context to run.
 */
package fi.hs.android.database.boa

import fi.hs.android.database.formattedArticleDate
import android.content.Context
import com.fenravo.android.function.Reader
import com.fenravo.android.orThrowIfDebug
import com.fenravo.android.throwIfDebug
import com.fenravo.android.time.Timestamp
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.MAP
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.model.StyleType
import fi.hs.android.common.api.model.StyleTypeDefault
import fi.hs.android.common.api.model.Target
import fi.hs.android.common.api.model.Teaser

/**
 * Moshi generates this class's adapter; negative, links and showPaywall fall back to their
 * declared defaults when absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class TeaserModel(
    val assetId: Long?,
    override val displayDate: Long,
    override val mainHeader: String,
    override val ingress: String?,
    override val ingressIFrame: IFrameModel?,
    override val vignette: VignetteModel?,
    override val liveArticle: LiveArticleModel?,
    override val picture: BoaPictureModel?,
    override val hasVideo: Boolean,
    override val editorName: String?,
    override val category: String?,
    override val theme: String,
    override val sectionTheme: String?,
    override val storyLogo: String?,
    override val negative: Boolean = false,
    val externalUrl: String?,
    override val links: List<TeaserModel> = emptyList(),
    override val paidType: String?,
    override val showPaywall: Boolean = true,
    override val peAnalyticsMetadata: PeAnalyticsMetadataModel?,
) : Teaser(), LaneItemRaw {
    /**
     * An assetId of 42 gives "42"; a null assetId gives an empty id.
     */
    override val id = assetId?.toString().orEmpty()
    override val articleId get() = ArticleId(id)
    /**
     * Looks up theme in MAP; an unmatched theme passes a message and a StyleTypeDefault fallback
     * to orThrowIfDebug.
     */
    override val styleType: StyleType =
        MAP[theme].orThrowIfDebug("Unknown style: $theme in teaser pointing to article $id") {
            StyleTypeDefault()
        }
    override val highlight = styleType == StyleType.ARTICLE_TEASER_HIGHLIGHT
    /**
     * assetId wins over externalUrl: assetId 7 yields Target.ArticleId("7") even when a URL is
     * present. When both are null, throwIfDebug gets a Target.Url("") fallback.
     */
    override val target: Target =
        assetId?.let { Target.ArticleId(it.toString()) }
            ?: externalUrl?.let { Target.Url(it) }
            ?: throwIfDebug("Teaser must have either assetId or externalUrl") { Target.Url("") }
    /**
     * A displayDate of 0 formats as an empty string rather than a date.
     */
    override val formattedDate = Reader<Context, String> { context ->
        if (displayDate == 0L) "" else formattedArticleDate(context, displayDate)
    }
    override val absoluteTime = Timestamp.AbsoluteTime.create(displayDate)
}
