/*
 * Gives deferred access to UserEntitlements: invoking the function performs the Koin lookup each
 * time it is called.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.state.UserEntitlements
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectUserEntitlements(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> UserEntitlements {
    /**
     * Queries the root scope directly, passing through the qualifier and parameters captured at
     * construction.
     */
    override fun invoke(): UserEntitlements = componentCallbacks.getKoin().scopeRegistry.rootScope.get(UserEntitlements::class, qualifier, parameters)
}
