/*
 * Builds the general Database around a NetworkLoader. Its network side is a SnapNetworkHandler
 * over the plain NetworkClient, and its storage side is Moshi-backed observable storage on a
 * DummyStorage, with NotReadyStorage as the default missing value. The URL and cache-control
 * loaders come from the scope. The IssueCreator is handed over as a lambda, so it is looked up
 * only when the database invokes it, not while this factory runs.
 */
package fi.fenravo.snap.app.koin

import com.squareup.moshi.Moshi
import fi.hs.android.common.api.model.IssueCreator
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.common.network.NetworkClient
import fi.hs.android.database.AbstractDatabase
import fi.hs.android.database.Database
import fi.hs.android.database.DummyStorage
import fi.hs.android.database.MoshiObservableStorage
import fi.hs.android.database.NetworkLoader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DatabaseFactory : (Scope, DefinitionParameters) -> Database {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Database {
        val client = scope.get<NetworkClient>()
        // The monitor and the Moshi instance feed only the observable storage below.
        val monitor = scope.get<NetworkMonitor>()
        val moshi = scope.get<Moshi>()
        // DummyStorage is the object storage here, and NotReadyStorage is passed as an object, not
        // called.
        return Database(
            loader = NetworkLoader(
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
            issueCreator = {
                scope.get<IssueCreator>()
            },
        )
    }
}
