/*
 * Gives a () -> ConsentProvider that defers resolution until called, then reads the definition
 * from Koin's root scope with no qualifier and no parameters.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.providers.ConsentProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ConsentProviderLookup(private val callbacks: ComponentCallbacks) : () -> ConsentProvider {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    /**
     * Resolving on each call keeps construction free of any Koin access.
     */
    override fun invoke(): ConsentProvider {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(ConsentProvider::class, qualifier, parameters)
    }
}
