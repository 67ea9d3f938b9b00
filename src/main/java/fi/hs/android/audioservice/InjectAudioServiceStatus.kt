/*
 * Wraps a Koin lookup of AudioServiceStatus in a function, so the dependency is fetched only when
 * called.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import fi.hs.android.common.api.audio.AudioServiceStatus
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectAudioServiceStatus(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> AudioServiceStatus {
    /**
     * Resolution uses the root scope; a null qualifier and null parameters request the unqualified
     * definition without arguments.
     */
    override fun invoke(): AudioServiceStatus = componentCallbacks.getKoin().scopeRegistry.rootScope.get(AudioServiceStatus::class, qualifier, parameters)
}
