/*
 * Resolves an Observable from Koin's root scope on each call, looked up by the raw Observable
 * class so the result's type argument is unknown and star-projected.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import info.ljungqvist.yaol.Observable
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ObservableLookup(private val callbacks: ComponentCallbacks) : () -> Observable<*> {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): Observable<*> {
        val koin = callbacks.getKoin()
        // The KClass key carries no type argument, which is why the return type is Observable<*>.
        return koin.scopeRegistry.rootScope.get(
            Observable::class,
            qualifier,
            parameters
        )
    }
}
