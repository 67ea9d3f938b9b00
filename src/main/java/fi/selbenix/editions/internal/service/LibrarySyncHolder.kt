/*
 * Holds a single process-wide LibrarySync, which configure builds from the given collaborators and
 * librarySync() returns; calling configure again replaces the instance.
 */
package fi.selbenix.editions.internal.service

import android.annotation.SuppressLint
import android.content.Context
import fi.selbenix.common.StorageOption
import fi.selbenix.editions.internal.catalog.IssueCatalog
import fi.selbenix.editions.internal.model.IssuesEtagStore
import fi.selbenix.editions.internal.provider.DistributionServiceProvider
import fi.selbenix.editions.internal.provider.EditionsListProvider
import java.util.concurrent.Executor

/**
 * The suppression is needed because the held LibrarySync keeps the Context passed to configure for
 * as long as this object lives.
 */
@SuppressLint("StaticFieldLeak")
internal object LibrarySyncHolder {
    private lateinit var librarySync: LibrarySync

    fun configure(
        context: Context,
        issueCatalog: IssueCatalog,
        syncBroadcaster: SyncBroadcaster,
        isMaggioEnabledProvider: () -> Boolean,
        canSyncIssuesProvider: () -> Boolean,
        issuesEtagStore: IssuesEtagStore,
        storageLocationProvider: () -> StorageOption,
        errorReporter: ((String, Throwable?) -> Unit)?,
        onIssuesUpdatedCallback: ((String, Boolean) -> Unit)? = null,
        backgroundExecutor: Executor,
        editionsListProviderFactory: () -> EditionsListProvider
    ) {
        // The distribution service provider is fixed to the DistributionServiceProvider object
        // rather than passed in, and the arguments are reordered to match the constructor, with
        // the update callback last.
        librarySync = LibrarySync(
            context,
            DistributionServiceProvider,
            backgroundExecutor,
            issueCatalog,
            syncBroadcaster,
            isMaggioEnabledProvider,
            canSyncIssuesProvider,
            issuesEtagStore,
            storageLocationProvider,
            errorReporter,
            editionsListProviderFactory,
            onIssuesUpdatedCallback
        )
    }

    /**
     * Throws UninitializedPropertyAccessException if configure has not been called yet.
     */
    fun librarySync(): LibrarySync = librarySync
}
