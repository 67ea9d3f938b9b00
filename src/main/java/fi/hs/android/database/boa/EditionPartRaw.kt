/*
 * Moshi model of a raw edition part: type is required, and every other field may be null or
 * absent.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditionPartRaw(
        val type: String,
        val ad: EditionAd?,
        val laneId: Long?,
        val title: String?,
        val analyticsMetadata: AnalyticsMetadataModel?,
        val items: List<SectionItem>?,
        val color: String?,
        val editorialBoardInfo: EditorialBoardInfo?
)
