/*
 * Defers fetching EditionDatabase from Koin until this function is called, and repeats the lookup
 * on every call.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.database.EditionDatabase
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectEditionDatabase(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> EditionDatabase {
    /**
     * The root scope is queried directly with the qualifier and parameters passed in at
     * construction.
     */
    override fun invoke(): EditionDatabase = componentCallbacks.getKoin().scopeRegistry.rootScope.get(EditionDatabase::class, qualifier, parameters)
}
