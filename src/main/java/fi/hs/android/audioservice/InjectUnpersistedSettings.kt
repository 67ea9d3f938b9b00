/*
 * Serves UnpersistedSettings from Koin on demand; the instance is looked up at invocation, not
 * when this object is built.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.UnpersistedSettings
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectUnpersistedSettings(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> UnpersistedSettings {
    /**
     * Always resolves from the root scope, handing the stored qualifier and parameters supplier to
     * Koin unchanged.
     */
    override fun invoke(): UnpersistedSettings = componentCallbacks.getKoin().scopeRegistry.rootScope.get(UnpersistedSettings::class, qualifier, parameters)
}
