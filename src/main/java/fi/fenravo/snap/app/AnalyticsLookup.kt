/*
 * Supplies Analytics lazily as a () -> Analytics function: each call asks the Koin container
 * reached through the given ComponentCallbacks for its root-scope definition.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.analytics.Analytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AnalyticsLookup(private val callbacks: ComponentCallbacks) : () -> Analytics {
    /**
     * Left null, so the lookup matches Analytics by type only.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): Analytics {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(Analytics::class, qualifier, parameters)
    }
}
