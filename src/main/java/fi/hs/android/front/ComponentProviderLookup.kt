package fi.hs.android.front

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Constructor qualifier and parameters are passed on to Koin through the private properties
 * below.
 */
class ComponentProviderLookup( private val componentCallbacks: ComponentCallbacks, qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null): Function0<fi.hs.android.common.api.providers.ComponentProvider> {
    // The root scope is asked with the constructor's qualifier and parameters
    private val qualifier: Qualifier? = qualifier
    private val parameters: (() -> ParametersHolder)? = parameters

    /**
     * Resolves on every call with no caching. Koin throws if ComponentProvider has no definition.
     */
    override fun invoke(): fi.hs.android.common.api.providers.ComponentProvider = componentCallbacks.getKoin().scopeRegistry.rootScope.get(fi.hs.android.common.api.providers.ComponentProvider::class, qualifier, parameters)
}
