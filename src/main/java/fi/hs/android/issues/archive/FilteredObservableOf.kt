/*
 * With a filter, it observes that filter's paged lane content and maps it through
 * FilteredMetadataOf. Without one, it returns the constant filtered-view metadata observable.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.db.observable
import fi.hs.android.database.Database
import fi.hs.android.database.boa.AnalyticsMetadataModel
import fi.hs.android.database.boa.PagedLaneContent
import info.ljungqvist.yaol.Observable

internal class FilteredObservableOf(
        private val db: Database,
) : (PagedLaneContent.Filter?) -> Observable<AnalyticsMetadataModel> {

    override fun invoke(filter: PagedLaneContent.Filter?) = filter
        ?.let { db.getPagedLaneContent(it).observable().map(FilteredMetadataOf) }
        ?: FILTERED_ANALYTICS_METADATA_OBSERVABLE
}
