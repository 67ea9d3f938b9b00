/*
 * IssuesSegment that always uses the fixed-height facsimile and edition delegates, with
 * multiProductIssues false.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.model.Issue

class IssuesSegmentLoaded(
    issueDataFactory: IssueLayoutData.Factory,
    issues: List<Issue>) : IssuesSegment(
    issueDataFactory,
    FacsimileFixedHeightDelegate,
    EditionFixedHeightDelegate,
    issues,
    false)
