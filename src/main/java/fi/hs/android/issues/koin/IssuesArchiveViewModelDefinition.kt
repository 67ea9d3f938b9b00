/*
 * Creates an IssuesArchiveViewModel from the initial tab at parameter index 0 and the anchor at
 * index 1, the order PapersArchiveParameters produces.
 */
package fi.hs.android.issues.koin

import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.issues.archive.IssuesArchiveViewModel

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val IssuesArchiveViewModelDefinition: Scope.(DefinitionParameters) -> IssuesArchiveViewModel = {
    IssuesArchiveViewModel(
        initialTab = it.elementAt(0, IssuesArchiveTab::class),
        anchor = it.elementAt(1, String::class)
    )
}
