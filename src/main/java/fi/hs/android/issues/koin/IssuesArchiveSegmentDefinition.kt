/*
 * Creates an IssuesArchiveSegment from the database, the layout data factory and the status
 * service in the scope, plus the tab observable and anchor passed in as parameters.
 */
package fi.hs.android.issues.koin

import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.database.Database
import fi.hs.android.issues.archive.IssuesArchiveSegment

import info.ljungqvist.yaol.MutableObservable

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Index 0 must hold the tab observable and index 1 the anchor, the order ArchiveSegmentParameters
 * produces. Changing either side alone breaks the lookup.
 */
val IssuesArchiveSegmentDefinition: Scope.(DefinitionParameters) -> IssuesArchiveSegment = {
    IssuesArchiveSegment(
        db = get<Database>(),
        issueDataFactory = get<IssueLayoutData.Factory>(),
        stateService = get<IssueStatusService>(),
        tabObservable = it.elementAt(0, MutableObservable::class),
        anchor = it.elementAt(1, String::class)
    )
}
