/*
 * On every call, looks up Analytics in Koin's root scope, reaching Koin through the given
 * ComponentCallbacks.
 */
package fi.hs.android.weather

import android.content.ComponentCallbacks
import fi.hs.android.common.api.analytics.Analytics
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectAnalytics(private val componentCallbacks: ComponentCallbacks):
    () -> Analytics {

    /**
     * Both stay null, so the lookup targets the unqualified Analytics definition and passes no
     * parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): Analytics {
        return componentCallbacks.getKoin().scopeRegistry.rootScope
            .get(Analytics::class, qualifier, parameters)
    }
}
