/*
 * Holds a ticker's header, theme and optional logo, and derives its navigation target once at
 * construction from either an article id or a URL. Moshi generates its adapter, and equality,
 * hashing and toString are written out over the five constructor properties.
 */
package fi.hs.android.database.boa

import com.fenravo.android.throwIfDebug
import com.squareup.moshi.JsonClass

import fi.hs.android.common.api.model.Target
import fi.hs.android.common.api.model.Ticker

@JsonClass(generateAdapter = true)
class TickerModel(
    val articleId: String?,
    val url: String?,
    override val mainHeader: String,
    override val storyLogo: String?,
    override val theme: String,
) : Ticker(), LaneItemRaw {

    /**
     * articleId wins when both are set; the target is fixed at construction and not recomputed.
     */
    override val target: Target = when {
        articleId != null -> Target.ArticleId(articleId)
        url != null -> Target.Url(url)
        else -> throwIfDebug("Ticker must have either articleId or url") { Target.Url("") }
    }

    /**
     * target is not compared; it is derived from articleId and url, which are.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TickerModel) return false

        if (articleId != other.articleId) return false
        if (url != other.url) return false
        if (mainHeader != other.mainHeader) return false
        if (storyLogo != other.storyLogo) return false
        return theme == other.theme
    }

    override fun hashCode(): Int {
        var result = articleId?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + mainHeader.hashCode()
        result = 31 * result + (storyLogo?.hashCode() ?: 0)
        result = 31 * result + theme.hashCode()
        return result
    }

    override fun toString(): String {
        return "TickerModel(articleId=$articleId, url=$url, mainHeader=$mainHeader, storyLogo=$storyLogo, theme=$theme)"
    }
}
