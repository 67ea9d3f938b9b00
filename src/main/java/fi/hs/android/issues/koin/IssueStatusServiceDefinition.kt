/*
 * Builds the IssueStatusService. The state of loaded issues lives in a PreferenceStorage named
 * LoadedIssuesStorage, wrapped first in a Moshi-backed observable storage and then in
 * IssueStatusServiceImpl.LoadedStorage, and the service uses this storage together with the issue
 * creator.
 */
package fi.hs.android.issues.koin

import android.content.Context

import com.squareup.moshi.Moshi

import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.IssueCreator
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.database.MoshiObservableStorage
import fi.hs.android.database.storage.PreferenceStorage
import fi.hs.android.issues.IssueStatusServiceImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Both storage layers get the same Moshi instance. Renaming LoadedIssuesStorage points the service
 * at a different preference store, so state saved under the old name is no longer read. When a
 * value is missing, NotReadyFallback reports DbResult.Failure.NotReady and ignores the reload
 * callback.
 */
val IssueStatusServiceDefinition: Scope.(DefinitionParameters) -> IssueStatusService = {
    val context = get<Context>()
    val moshi = get<Moshi>()
    val networkMonitor = get<NetworkMonitor>()
    val issueCreator = get<IssueCreator>()

    val storage = IssueStatusServiceImpl.LoadedStorage(
        MoshiObservableStorage(
            storage = PreferenceStorage(context, "LoadedIssuesStorage"),
            moshi = moshi,
            networkMonitor = networkMonitor,
            defaultMissingValue = NotReadyFallback
        ),
        moshi
    )

    IssueStatusServiceImpl(
        storage = storage,
        issueCreator = issueCreator
    )
}
