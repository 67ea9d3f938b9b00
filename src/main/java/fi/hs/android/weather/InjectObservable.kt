/*
 * On every call, looks up an Observable in Koin's root scope, reaching Koin through the given
 * ComponentCallbacks.
 */
package fi.hs.android.weather

import android.content.ComponentCallbacks
import info.ljungqvist.yaol.Observable
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectObservable(private val componentCallbacks: ComponentCallbacks): () -> Observable<*> {

    /**
     * Both stay null, so the lookup targets the unqualified Observable definition and passes no
     * parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    /**
     * The lookup uses the raw Observable class, so callers get a star-projected type.
     */
    override fun invoke(): Observable<*> {
        return componentCallbacks.getKoin().scopeRegistry.rootScope
            .get(Observable::class, qualifier, parameters)
    }
}
