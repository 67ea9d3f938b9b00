/*
 * Builds the EditionDatabase with the same loader stack as DatabaseFactory, but backed by the
 * client resolved as EditionNetworkClient instead of the plain NetworkClient. Unlike Database, it
 * receives no IssueCreator. The URL and cache-control loaders are resolved from the scope.
 */
package fi.fenravo.snap.app.koin

import com.squareup.moshi.Moshi
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.common.network.NetworkClient
import fi.hs.android.database.AbstractDatabase
import fi.hs.android.database.DummyStorage
import fi.hs.android.database.EditionDatabase
import fi.hs.android.database.MoshiObservableStorage
import fi.hs.android.database.NetworkLoader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditionDatabaseFactory : (Scope, DefinitionParameters) -> EditionDatabase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditionDatabase {
        // The explicit NetworkClient type up-casts the edition client so SnapNetworkHandler uses its
        // larger filesDir cache.
        val client: NetworkClient = scope.get<EditionNetworkClient>()
        // Monitor and Moshi are looked up by the same types as in DatabaseFactory, so the client
        // is the only scope dependency that differs between the two databases. Assigning the
        // result to a NetworkClient variable compiles only if EditionNetworkClient is a subtype of
        // it.
        val monitor = scope.get<NetworkMonitor>()
        val moshi = scope.get<Moshi>()
        return EditionDatabase(
            networkLoader = NetworkLoader(
                observableStorage = MoshiObservableStorage(
                    storage = DummyStorage<String>(),
                    moshi = moshi,
                    networkMonitor = monitor,
                    defaultMissingValue = NotReadyStorage
                ),
                networkHandler = SnapNetworkHandler(
                    client = client,
                )
            ),
            urlLoader = scope.get<AbstractDatabase.UrlLoader>(),
            cacheControlLoader = scope.get<AbstractDatabase.CacheControlLoader>(),
        )
    }
}
