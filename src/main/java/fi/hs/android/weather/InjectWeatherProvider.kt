/*
 * On every call, looks up WeatherProvider in Koin's root scope, reaching Koin through the given
 * ComponentCallbacks.
 */
package fi.hs.android.weather

import android.content.ComponentCallbacks
import fi.hs.android.common.api.providers.WeatherProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectWeatherProvider(private val componentCallbacks: ComponentCallbacks):
    () -> WeatherProvider {

    /**
     * Both stay null, so the lookup targets the unqualified WeatherProvider definition and passes
     * no parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): WeatherProvider {
        return componentCallbacks.getKoin().scopeRegistry.rootScope
            .get(WeatherProvider::class, qualifier, parameters)
    }
}
