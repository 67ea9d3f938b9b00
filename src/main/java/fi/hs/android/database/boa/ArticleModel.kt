/*
 * Holds one article as decoded by Moshi and exposes it through the Article interface. Raw JSON
 * fields stay in constructor properties, while body, layout model and lane items are derived once
 * when the object is built, and articleId, date and softPaywall are computed on each read.
 */
package fi.hs.android.database.boa

import com.fenravo.android.extensions.toLowerCaseUs
import com.fenravo.android.throwIfDebug
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.model.LaneItem

@JsonClass(generateAdapter = true)
data class ArticleModel(
    override val id: String,
    override val publishDate: Long,
    override val modified: Boolean,
    override val modifiedDate: Long,

    override val analyticsMetadata: AnalyticsMetadataModel,
    override val adMetadata: AdMetadataModel,

    val splitBody: List<ArticleBodyPartRaw> = emptyList(),
    override val externalUrl: String?,
    override val mainHeader: String,
    override val showPaywall: Boolean,
    override val paidType: String?,
    override val ingress: String?,
    override val sectionTitle: String?,
    override val sectionId: Long?,
    override val shareUrl: String?,
    override val mainTag: TagModel?,
    override val tags: List<TagModel>,
    @Json(name = "layoutModel") val _layoutModel: String,
    override val listTitle: String?,
    override val byLine: String?,
    override val mainPicture: BoaPictureModel?,
    override val mainVideo: VideoModel?,
    override val cookingDuration: String?,
    override val portionSize: String?,
    override val calories: String?,
    override val links: List<LinkModel> = emptyList(),
    override val storyLogo: String?,
    override val sectionTheme: String?,
    @Json(name = "topLaneItems") val _topLaneItems: List<LaneItemWrapper> = emptyList(),
    @Json(name = "bottomLaneItems") val _bottomLaneItems: List<LaneItemWrapper> = emptyList(),
    override val liveArticle: LiveArticleModel?
) : Article {

    /**
     * Body parts whose bodyPart() yields null are dropped, so body can be shorter than splitBody.
     */
    override val body: List<ArticleBodyPart> = splitBody.mapNotNull { it.bodyPart() }

    /**
     * The raw name is lowercased and matched against each constant's keys, and the first constant
     * in declaration order whose keys contain it wins.
     */
    override val layoutModel = _layoutModel.toLowerCaseUs().let { model ->
        Article.LayoutModel.values().firstOrNull { it.keys.contains(model) }
    } ?: throwIfDebug("unknown article layout model '$_layoutModel' in article $id") {
        // When no constant matches, this value is the one the block passed to throwIfDebug
        // supplies.
        Article.LayoutModel.ARTICLE_LAYOUT_L
    }

    override val topLaneItems: List<LaneItem> = _topLaneItems.unwrapToLaneItems()

    override val bottomLaneItems: List<LaneItem> = _bottomLaneItems.unwrapToLaneItems()

    override val articleId get() = ArticleId(id)
    /**
     * date reads modifiedDate, not publishDate.
     */
    override val date: Long get() = modifiedDate

    /**
     * The test is a case-sensitive substring check, so a null paidType or one such as "metered_x"
     * gives true, while "premium" gives false.
     */
    override val softPaywall: Boolean
        get() = paidType == null || paidType.contains("metered")
}
