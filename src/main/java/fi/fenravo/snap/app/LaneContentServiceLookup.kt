/*
 * Serves as a lazy supplier of LaneContentService: invoking it gets Koin through the
 * ComponentCallbacks and resolves the type from the root scope.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.laneContentService.LaneContentService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LaneContentServiceLookup(private val callbacks: ComponentCallbacks) : () -> LaneContentService {
    private val qualifier: Qualifier? = null
    /**
     * Null means the definition is built without injected parameters.
     */
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): LaneContentService {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(LaneContentService::class, qualifier, parameters)
    }
}
