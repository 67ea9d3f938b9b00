/*
 * Lazily resolves an Observable from Koin when invoked, typed only by its class with a
 * star-projected argument.
 */
package fi.hs.android.audioservice

import android.content.ComponentCallbacks
import info.ljungqvist.yaol.Observable
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class InjectObservable(private val componentCallbacks: ComponentCallbacks, val qualifier: Qualifier? = null, val parameters: (() -> ParametersHolder)? = null) : () -> Observable<*> {
    /**
     * Because the lookup key is the raw Observable class, the type argument plays no part in
     * choosing the definition.
     */
    override fun invoke(): Observable<*> = componentCallbacks.getKoin().scopeRegistry.rootScope.get(Observable::class, qualifier, parameters)
}
