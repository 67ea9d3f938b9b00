/*
 * Holds a decoded local news block and derives three values once, at construction, from its
 * fields: the unwrapped lane items, an integer color and the teaser articles.
 */
package fi.hs.android.database.boa

import com.fenravo.android.parseHtmlColor
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.LaneItem

/**
 * Data model of a local news item.
 */
@JsonClass(generateAdapter = true)
data class LocalNews(
    val title: String,
    val laneItems: List<LaneItemWrapper> = listOf(),
    val contentTag: TagModel?,
    val color: String,
    val includeLogo: Boolean = false,
    val resolutionInfo: ResolutionInfo,
) {
    val items: List<LaneItem> = laneItems.unwrapToLaneItems()

    /**
     * When parseHtmlColor yields null, colorInt falls back to 0.
     */
    val colorInt: Int = color.parseHtmlColor() ?: 0

    val articles: List<TeaserModel> =
        laneItems.filterIsInstance<TeaserModelWrapper>().mapNotNull { it.laneItem }

    @JsonClass(generateAdapter = true)
    data class ResolutionInfo(
        val method: String,
        val id: String
    )
}
