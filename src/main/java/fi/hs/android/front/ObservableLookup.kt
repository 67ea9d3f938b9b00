/*
 * Fetches an Observable from Koin's root scope on every invoke, reaching Koin through the given
 * component callbacks.
 */
package fi.hs.android.front

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ObservableLookup( private val componentCallbacks: ComponentCallbacks, qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null): Function0<info.ljungqvist.yaol.Observable<*>> {
    // The root scope is always asked without qualifier or parameters
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    /**
     * The lookup key is the bare Observable class, so type arguments are erased and play no part
     * in which definition Koin picks.
     */
    override fun invoke(): info.ljungqvist.yaol.Observable<*> = componentCallbacks.getKoin().scopeRegistry.rootScope.get(info.ljungqvist.yaol.Observable::class, qualifier, parameters)
}
