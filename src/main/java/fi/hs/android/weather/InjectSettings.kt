/*
 * On every call, looks up Settings in Koin's root scope, reaching Koin through the given
 * ComponentCallbacks.
 */
package fi.hs.android.weather

import android.content.ComponentCallbacks
import fi.hs.android.common.api.settings.Settings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectSettings(private val componentCallbacks: ComponentCallbacks):
    () -> Settings {

    /**
     * Both stay null, so the lookup targets the unqualified Settings definition and passes no
     * parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): Settings {
        return componentCallbacks.getKoin().scopeRegistry.rootScope
            .get(Settings::class, qualifier, parameters)
    }
}
