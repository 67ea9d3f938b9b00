/*
 * Describes one tag feed lane: the tag, optional analytics and ad metadata, the raw lane item
 * wrappers, an optional theme and a next value. The Feed items list is derived once, at
 * construction, by unwrapping laneItems. Equality and hashing use the wrappers rather than that
 * derived list.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.LaneItem

@JsonClass(generateAdapter = true)
class TagLane(
    val tag: TagModel,
    override val analyticsMetadata: AnalyticsMetadataModel?,
    override val adMetadata: AdMetadataModel?,
    laneItems: List<LaneItemWrapper>,
    override val sectionTheme: String?,
    override val next: Int?
) : Feed {
    /**
     * Must stay declared before items, because property initializers run top to bottom; below it,
     * the unwrap would read laneItems before it is set.
     */
    val laneItems: List<LaneItemWrapper> = laneItems
    override val items: List<LaneItem> =
        this.laneItems.unwrapToLaneItems()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagLane) return false
        if (tag != other.tag) return false
        if (analyticsMetadata != other.analyticsMetadata) return false
        if (adMetadata != other.adMetadata) return false
        if (laneItems != other.laneItems) return false
        if (sectionTheme != other.sectionTheme) return false
        if (next != other.next) return false
        return true
    }

    /**
     * Each nullable property counts as 0, so lanes with equal tag and laneItems and all optional
     * fields null hash alike.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = result * 31 + (analyticsMetadata?.hashCode() ?: 0)
        result = result * 31 + (adMetadata?.hashCode() ?: 0)
        result = result * 31 + laneItems.hashCode()
        result = result * 31 + (sectionTheme?.hashCode() ?: 0)
        result = result * 31 + (next?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "TagLane(tag=$tag, analyticsMetadata=$analyticsMetadata, adMetadata=$adMetadata" +
            ", laneItems=$laneItems, sectionTheme=$sectionTheme, next=$next)"
}
