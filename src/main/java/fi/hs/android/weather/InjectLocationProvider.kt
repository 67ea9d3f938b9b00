/*
 * On every call, looks up LocationProvider in Koin's root scope, reaching Koin through the given
 * ComponentCallbacks.
 */
package fi.hs.android.weather

import android.content.ComponentCallbacks
import fi.hs.android.common.api.location.LocationProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectLocationProvider(private val componentCallbacks: ComponentCallbacks):
    () -> LocationProvider {

    /**
     * Both stay null, so the lookup targets the unqualified LocationProvider definition and passes
     * no parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): LocationProvider {
        return componentCallbacks.getKoin().scopeRegistry.rootScope
            .get(LocationProvider::class, qualifier, parameters)
    }
}
