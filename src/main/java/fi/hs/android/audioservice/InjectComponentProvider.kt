/*
 * Resolves ComponentProvider from Koin on demand, acting as a function that the caller can invoke
 * when the provider is needed.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.api.providers.ComponentProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectComponentProvider(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> ComponentProvider {
    /**
     * Every invocation queries the root scope again, forwarding the optional qualifier and
     * parameters supplier.
     */
    override fun invoke(): ComponentProvider = componentCallbacks.getKoin().scopeRegistry.rootScope.get(ComponentProvider::class, qualifier, parameters)
}
