/*
 * Fetches the Analytics instance from Koin's root scope each time it is invoked, reaching Koin
 * through the component callbacks it was built with.
 */
package fi.hs.android.front

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticsLookup( private val componentCallbacks: ComponentCallbacks, qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null): Function0<fi.hs.android.common.api.analytics.Analytics> {
    // The root scope is always asked without qualifier or parameters
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    /**
     * Koin is touched only here, not at construction; if no Analytics definition is registered,
     * Koin's get throws instead of returning null.
     */
    override fun invoke(): fi.hs.android.common.api.analytics.Analytics = componentCallbacks.getKoin().scopeRegistry.rootScope.get(fi.hs.android.common.api.analytics.Analytics::class, qualifier, parameters)
}
