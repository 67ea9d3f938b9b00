/*
 * Supplies a new CacheControlLoaderImpl as the database's cache-control loader. It needs nothing
 * from the scope, and the definition parameters go unused.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.database.AbstractDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CacheControlLoaderFactory : (Scope, DefinitionParameters) -> AbstractDatabase.CacheControlLoader {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AbstractDatabase.CacheControlLoader {
        return CacheControlLoaderImpl()
    }
}
