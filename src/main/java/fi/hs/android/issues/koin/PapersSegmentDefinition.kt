/*
 * Creates a PapersSegment from the database, segment provider and layout data factory in the
 * scope. Unlike the archive definitions, it reads no definition parameters.
 */
package fi.hs.android.issues.koin

import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.database.Database
import fi.hs.android.issues.PapersSegment

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val PapersSegmentDefinition: Scope.(DefinitionParameters) -> PapersSegment = {
    PapersSegment(
        db = get<Database>(),
        segmentProvider = get<SegmentProvider>(),
        issueDataFactory = get<IssueLayoutData.Factory>()
    )
}
