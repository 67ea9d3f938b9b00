/*
 * Pairs a lane item with its article and exposes the lane item's teaser. Equality and hashing are
 * based on laneItem and article only.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SectionItem(
    val laneItem: LaneItemWrapper,
    val article: ArticleModel
) {
    /**
     * Evaluated during construction, so the constructor throws IllegalStateException if laneItem
     * is not a TeaserModelWrapper or its wrapped item is null.
     */
    val teaser: TeaserModel = checkNotNull((laneItem as? TeaserModelWrapper)?.laneItem) {
        "SectionItem laneItem is not a teaser"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionItem) return false

        if (laneItem != other.laneItem) return false
        if (article != other.article) return false

        return true
    }

    override fun hashCode(): Int {
        var result = laneItem.hashCode()
        result = 31 * result + article.hashCode()
        return result
    }

    override fun toString(): String {
        return "SectionItem(laneItem=$laneItem, article=$article)"
    }
}
