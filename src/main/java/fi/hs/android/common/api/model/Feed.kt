/*
 * Paged list of lane items whose count is the size of the item list.
 */
package fi.hs.android.common.api.model

interface Feed : SectionThemeHolder, PagedContent {
    val items: List<LaneItem>
    override val count: Int get() = items.size
    val adMetadata: AdMetadata?
    val analyticsMetadata: AnalyticsMetadata?

    companion object {
        // Wraps plain items in a feed with no ad or analytics metadata, no next page and no
        // section theme. This makes it usable where only the items matter.
        fun ofItems(items: List<LaneItem>): Feed = object : Feed {
            override val items: List<LaneItem> = items
            override val adMetadata: AdMetadata? get() = null
            override val analyticsMetadata: AnalyticsMetadata? get() = null
            override val next: Int? get() = null
            override val sectionTheme: String? get() = null
        }
    }
}
