/*
 * Supplies Analytics from Koin lazily: the object is a function, and each call repeats the lookup.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.api.analytics.Analytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectAnalytics(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> Analytics {
    /**
     * The lookup always targets the root scope, so the qualifier and parameters given at
     * construction go straight through to it.
     */
    override fun invoke(): Analytics = componentCallbacks.getKoin().scopeRegistry.rootScope.get(Analytics::class, qualifier, parameters)
}
