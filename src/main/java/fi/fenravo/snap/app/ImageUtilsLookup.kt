/*
 * Looks up ImageUtils in the root scope of the Koin container tied to the supplied
 * ComponentCallbacks, once for every call to invoke.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.utils.ImageUtils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ImageUtilsLookup(private val callbacks: ComponentCallbacks) : () -> ImageUtils {
    /**
     * Unset, so the default unqualified binding is used.
     */
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): ImageUtils {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(ImageUtils::class, qualifier, parameters)
    }
}
