package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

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
)
