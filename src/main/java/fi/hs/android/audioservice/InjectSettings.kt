/*
 * Fetches Settings from Koin whenever the function is called, so construction itself does no
 * lookup.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.api.settings.Settings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectSettings(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> Settings {
    /**
     * Root-scope lookup with the optional qualifier and parameters; each invocation performs it
     * anew.
     */
    override fun invoke(): Settings = componentCallbacks.getKoin().scopeRegistry.rootScope.get(Settings::class, qualifier, parameters)
}
