/*
 * Holds one page of lane issues with a title, a count, a nullable next value and optional
 * analytics metadata; Filter pairs a paper with optional year, month and day.
 */
package fi.hs.android.database.boa

import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.api.model.PagedContent
import fi.hs.android.common.api.model.Paper

data class PagedLaneContent(
    val title: String,
    override val count: Int,
    override val next: Int?,
    val issues: List<Issue>,
    val analyticsMetadata: AnalyticsMetadataModel?,
) : PagedContent {
    data class Filter(val paper: Paper, val year: Int?, val month: Int?, val day: Int?)
}
