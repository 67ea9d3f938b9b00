/*
 * Writes the downloaded issues as one lane per map key, each backed by an IssuesSegmentLoaded over
 * that key's issue list. An empty map instead yields a title row followed by a no-downloads
 * message. The key doubles as the lane title, and no collection is given.
 */
package fi.hs.android.issues.archive

import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.issues.IssuesSegmentLoaded
import fi.hs.android.issues.PaperData
import fi.hs.android.issues.PaperLaneDelegate
import fi.hs.android.issues.R
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.common.api.model.Issue

internal class LoadedPapersBuilder(
        private val issueDataFactory: IssueLayoutData.Factory
) : (Segment.SegmentTransaction, Map<String, List<Issue>>) -> Unit {

    override fun invoke(transaction: Segment.SegmentTransaction, papersMap: Map<String, List<Issue>>) {
        if (papersMap.isEmpty()) {
            transaction.add(noContentTitleDelegate, R.string.issues_archive_loaded_link)
            transaction.add(noContentDelegate, R.string.issues_archive_no_downloaded_issues)
        } else {
            // Lanes follow the map's iteration order.
            val paperDatas = papersMap.map { (paper, issues) ->
                val issuesSegment = IssuesSegmentLoaded(issueDataFactory, issues)
                // The last argument adds the key's hash to the issue list's hash, so it changes
                // whenever a lane's issues change; equal sums still do not prove equal content.
                PaperData(
                    issuesSegment, paper, null, false,
                    paper.hashCode() + issues.hashCode()
                )
            }
            paperDatas.forEach { paperData -> transaction.add(PaperLaneDelegate, paperData) }
        }
    }
}
