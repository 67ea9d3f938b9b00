/*
 * Resolves UrlUtils from Koin's root scope each time it is invoked, with no qualifier and no
 * parameters.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.network.UrlUtils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class UrlUtilsLookup(private val callbacks: ComponentCallbacks) : () -> UrlUtils {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): UrlUtils {
        val koin = callbacks.getKoin()
        // Koin decides whether the same instance comes back on later calls.
        return koin.scopeRegistry.rootScope.get(UrlUtils::class, qualifier, parameters)
    }
}
