/*
 * Supplies Settings on demand: each invoke resolves the type from Koin's root scope, reached
 * through the ComponentCallbacks passed in.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.settings.Settings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsLookup(private val callbacks: ComponentCallbacks) : () -> Settings {
    /**
     * Null selects the definition registered without a qualifier.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): Settings {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(Settings::class, qualifier, parameters)
    }
}
