/*
 * Wraps a Koin root-scope lookup of BuildConfigProvider in a no-argument function, using the
 * ComponentCallbacks only to reach the Koin instance at call time.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.providers.BuildConfigProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BuildConfigProviderLookup(private val callbacks: ComponentCallbacks) : () -> BuildConfigProvider {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): BuildConfigProvider {
        val koin = callbacks.getKoin()
        // Koin throws when no unqualified definition for this type is registered.
        return koin.scopeRegistry.rootScope.get(BuildConfigProvider::class, qualifier, parameters)
    }
}
