/*
 * Provides Database through a function that looks it up from Koin at call time rather than at
 * construction.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.database.Database
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectDatabase(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> Database {
    /**
     * Resolves from the root scope each time, using the stored qualifier and parameter supplier.
     */
    override fun invoke(): Database = componentCallbacks.getKoin().scopeRegistry.rootScope.get(Database::class, qualifier, parameters)
}
