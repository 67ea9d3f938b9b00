/*
 * Fetches the SafeLoginManager from Koin's root scope on each invoke, going through the Koin
 * container reached from the given component callbacks.
 */
package fi.hs.android.front

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SafeLoginManagerLookup( private val componentCallbacks: ComponentCallbacks, qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null): Function0<fi.hs.android.common.api.auth.SafeLoginManager> {
    // The root scope is always asked without qualifier or parameters
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    /**
     * Resolution happens lazily at call time, so this object may be created before Koin has
     * started; a missing definition makes Koin's get throw.
     */
    override fun invoke(): fi.hs.android.common.api.auth.SafeLoginManager = componentCallbacks.getKoin().scopeRegistry.rootScope.get(fi.hs.android.common.api.auth.SafeLoginManager::class, qualifier, parameters)
}
