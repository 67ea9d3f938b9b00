/*
 * Wraps a Koin root-scope lookup of UnpersistedSettings as a () -> UnpersistedSettings, getting
 * the Koin instance from the ComponentCallbacks at the moment of each call.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.UnpersistedSettings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UnpersistedSettingsLookup(private val callbacks: ComponentCallbacks) : () -> UnpersistedSettings {
    /**
     * Null, so the lookup is by type alone.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): UnpersistedSettings {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(UnpersistedSettings::class, qualifier, parameters)
    }
}
