/*
 * Turns the Koin root-scope lookup of ComponentProvider into a callable, fetching the Koin
 * instance from the ComponentCallbacks when invoked rather than when constructed.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.providers.ComponentProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ComponentProviderLookup(private val callbacks: ComponentCallbacks) : () -> ComponentProvider {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): ComponentProvider {
        val koin = callbacks.getKoin()
        // Whether this is the same instance or a new one depends on how the definition is declared
        // in Koin.
        return koin.scopeRegistry.rootScope.get(ComponentProvider::class, qualifier, parameters)
    }
}
