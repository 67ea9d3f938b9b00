/*
 * Writes the filtered view into a transaction. The shared filter row always comes first. It is
 * followed either by a prompt to choose a paper, when no filter is set, or by a new
 * IssuesSegmentAll for the chosen filter.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.issues.EditionFixedWidthDelegate
import fi.hs.android.issues.FacsimileFixedWidthDelegate
import fi.hs.android.issues.IssuesSegmentAll
import fi.hs.android.issues.R
import fi.hs.android.recyclerviewsegment.Segment

internal class FilteredSegmentBuilder(
        private val filterSegment: FilterSegment,
        private val db: Database,
        private val issueDataFactory: IssueLayoutData.Factory,
        private val reloadTrigger: IssuesSegmentAll.ReloadTrigger
) : (Segment.SegmentTransaction, PagedLaneContent.Filter?) -> Unit {

    override fun invoke(transaction: Segment.SegmentTransaction, filter: PagedLaneContent.Filter?) {
        // Added on every update, including a null filter, so the filter row stays available while
        // nothing is chosen.
        transaction.addSegment(filterSegment)
        if (filter == null) {
            transaction.add(noContentDelegate, R.string.issues_archive_no_selected_paper)
        } else {
            // A new segment is made for each filter value. It uses fixed-width delegates, whereas
            // the archive lanes use fixed-height ones.
            val issuesSegment = IssuesSegmentAll(
                db, issueDataFactory, filter, false, FacsimileFixedWidthDelegate,
                EditionFixedWidthDelegate, reloadTrigger
            )
            transaction.addSegment(issuesSegment)
        }
    }
}
