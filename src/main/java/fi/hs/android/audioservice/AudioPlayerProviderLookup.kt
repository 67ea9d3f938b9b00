/*
 * Resolves an AudioPlayerProvider from the Koin root scope on every invocation, so this object can
 * stand in wherever a provider-producing function is expected.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.api.audio.AudioPlayerProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AudioPlayerProviderLookup(
    private val componentCallbacks: ComponentCallbacks,
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null
) : () -> AudioPlayerProvider {

    // The lookup uses the qualifier and parameters given at construction
    private val qualifier: Qualifier? = qualifier
    private val parameters: (() -> ParametersHolder)? = parameters

    override fun invoke(): AudioPlayerProvider {
        // Nothing is resolved until invoke runs, so Koin must already be started by the first
        // call; the parameters lambda goes to Koin without being called here.
        return componentCallbacks.getKoin().scopeRegistry.rootScope.get(qualifier = qualifier, parameters = parameters)
    }
}
