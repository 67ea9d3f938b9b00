/*
 * Processed edition section whose article and teaser lists are derived from its items.
 */
package fi.hs.android.database.boa

import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Teaser

data class EditionSection(
        val laneId: Long,
        val title: String,
        override val analyticsMetadata: AnalyticsMetadata,
        val items: List<SectionItem>,
        val color: Int,
        val editorialBoardInfo: EditorialBoardInfo?
) : EditionPart() {
    /**
     * Both lists are built once at construction, with the same order and length as items.
     */
    val articles: List<Article> = items.map { it.article }
    val teasers: List<Teaser> = items.map { it.teaser }
}
