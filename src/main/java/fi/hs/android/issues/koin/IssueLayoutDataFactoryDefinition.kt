/*
 * Tells Koin how to build IssueLayoutData.Factory: an IssueLayoutDataFactoryImpl wired with the
 * status service, lane content service, dialogs and user entitlements from the same scope.
 */
package fi.hs.android.issues.koin

import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.issues.IssueLayoutDataFactoryImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Definition parameters are ignored. All four dependencies must be registered, or the lookup fails
 * when the factory is first built.
 */
val IssueLayoutDataFactoryDefinition: Scope.(DefinitionParameters) -> IssueLayoutData.Factory = {
    IssueLayoutDataFactoryImpl(
        stateService = get<IssueStatusService>(),
        laneContentService = get<LaneContentService>(),
        dialogs = get<SafeDialogs>(),
        userEntitlements = get<UserEntitlements>()
    )
}
