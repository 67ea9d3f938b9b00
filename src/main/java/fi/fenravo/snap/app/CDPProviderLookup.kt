/*
 * Resolves CDPProvider from Koin's root scope on every invocation, so the class can stand in
 * wherever a () -> CDPProvider is needed.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.providers.CDPProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CDPProviderLookup(private val callbacks: ComponentCallbacks) : () -> CDPProvider {
    /**
     * A null qualifier means the unnamed definition is chosen.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): CDPProvider {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(CDPProvider::class, qualifier, parameters)
    }
}
