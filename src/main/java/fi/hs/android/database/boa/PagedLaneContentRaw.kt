package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.IssueCreator
import info.ljungqvist.yaol.Observable

import fi.hs.android.common.api.model.RawIssue

/**
 * Title and issues must be present and non-null; next and analyticsMetadata may be null.
 */
@JsonClass(generateAdapter = true)
internal data class PagedLaneContentRaw(
        val title: String,
        val next: Int?,
        val issues: List<RawIssue>,
        val analyticsMetadata: AnalyticsMetadataModel?
) {
    /**
     * The issues made of the raw ones, as a page; null until they can be made.
     */
    fun toPagedLaneContent(issueCreator: IssueCreator): Observable<PagedLaneContent?> =
        issueCreator.create(issues).map(PagedLaneContentRawToPagedLaneContentFunction(this))
}
