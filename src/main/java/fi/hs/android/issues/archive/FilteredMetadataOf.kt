/*
 * Picks the content's analytics metadata, falling back to the fixed filtered-view metadata when
 * there is none.
 */
package fi.hs.android.issues.archive

import fi.hs.android.database.boa.AnalyticsMetadataModel
import fi.hs.android.database.boa.PagedLaneContent

internal object FilteredMetadataOf : (PagedLaneContent?) -> AnalyticsMetadataModel {
    override fun invoke(content: PagedLaneContent?): AnalyticsMetadataModel =
        content?.analyticsMetadata ?: FILTERED_ANALYTICS_METADATA
}
