/*
 * Builds a fixed list segment from issues. Each issue is turned into layout data by the factory
 * once, at construction, and wrapped in an immutable observable. update then adds every item with
 * the delegate matching its concrete type.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.issue.EditionLayoutData
import fi.hs.android.common.api.issue.FacsimileLayoutData
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.model.Issue
import fi.hs.android.recyclerviewsegment.Delegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

open class IssuesSegment(issueDataFactory: IssueLayoutData.Factory,
                         val facsimileDelegate: Delegate<FacsimileLayoutData, *>,
                         val editionDelegate: Delegate<EditionLayoutData, *>,
                         issues: List<Issue>,
                         multiProductIssues: Boolean) : Segment<List<IssueLayoutData>>() {

  override val observable: Observable<List<IssueLayoutData>>
  override val update = { tx: SegmentTransaction, issues: List<IssueLayoutData> ->
    for (issue in issues) {
      // Layout data of any other subtype is skipped without error.
      when (issue) {
        is FacsimileLayoutData -> tx.add(facsimileDelegate, issue)
        is EditionLayoutData -> tx.add(editionDelegate, issue)
      }
    }
  }

  init {
    val issueList = arrayListOf<IssueLayoutData>()
    // The same multiProductIssues flag is passed for every issue.
    issues.forEach {  issue ->
      issueList.add(issueDataFactory.create(issue, multiProductIssues))
    }

    observable = ImmutableObservable(issueList)
  }
}
