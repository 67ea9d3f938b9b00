/*
 * Resolves MaggioUtils from Koin's root scope whenever invoked, so the class can be handed out as
 * a plain () -> MaggioUtils.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.lanecontentservice.MaggioUtils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MaggioUtilsLookup(private val callbacks: ComponentCallbacks) : () -> MaggioUtils {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): MaggioUtils {
        val koin = callbacks.getKoin()
        // Koin throws if MaggioUtils has no unqualified root-scope definition.
        return koin.scopeRegistry.rootScope.get(MaggioUtils::class, qualifier, parameters)
    }
}
