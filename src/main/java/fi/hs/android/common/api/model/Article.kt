/*
 * Defines the full article contract on top of the shared base: body parts, top and bottom lane
 * items, tags, media, links, metadata and a layout picked from LayoutModel.
 */
package fi.hs.android.common.api.model

import com.fenravo.android.extensions.toLowerCaseUs
import fi.hs.android.common.api.providers.Tag

interface Article : ArticleBase {
    val bottomLaneItems: List<LaneItem>
    val topLaneItems: List<LaneItem>
    val liveArticle: LiveArticle?
    val externalUrl: String?
    val shareUrl: String?
    val tags: List<Tag>
    val mainTag: Tag?
    val calories: String?
    val ingress: String?
    val layoutModel: LayoutModel
    val mainPicture: BoaPicture?
    val mainVideo: Video?
    val body: List<ArticleBodyPart>
    val modifiedDate: Long
    val modified: Boolean
    val listTitle: String?
    val byLine: String?
    val portionSize: String?
    val cookingDuration: String?
    val links: List<Link>
    val analyticsMetadata: AnalyticsMetadata?
    val adMetadata: AdMetadata
    val sectionId: Long?
    val sectionTitle: String?
    val publishDate: Long

    /**
     * Each layout lists the string keys it stands for. L covers both "l" and "m". EDITION has an
     * empty key list, so no key match can select it.
     */
    enum class LayoutModel(vararg keys: String) {
        ARTICLE_LAYOUT_TOTALHTML("totalhtml"),
        ARTICLE_LAYOUT_L("l", "m"),
        ARTICLE_LAYOUT_XXL("xxl"),
        ARTICLE_LAYOUT_COLUMN("column"),
        ARTICLE_LAYOUT_XL_TITLE_TOP("xl_titletop"),
        ARTICLE_LAYOUT_XL_PICTURE_TOP("xl_picturetop"),
        ARTICLE_LAYOUT_ADVERT("advert"),
        ARTICLE_LAYOUT_CARTOON("cartoon"),
        ARTICLE_LAYOUT_NYT("nyt"),
        ARTICLE_LAYOUT_RECIPE("recipe"),
        ARTICLE_LAYOUT_EDITION;

        /**
         * The keys are normalised once with toLowerCaseUs when each constant is built, so callers
         * compare against lowercased forms.
         */
        val keys = keys.map { it.toLowerCaseUs() }
    }
}
