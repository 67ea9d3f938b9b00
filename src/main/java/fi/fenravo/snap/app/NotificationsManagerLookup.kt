/*
 * Acts as a () -> NotificationsManager: each call fetches Koin through the ComponentCallbacks and
 * resolves the unqualified root-scope NotificationsManager definition.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.NotificationsManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NotificationsManagerLookup(private val callbacks: ComponentCallbacks) : () -> NotificationsManager {
    private val qualifier: Qualifier? = null
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): NotificationsManager {
        val koin = callbacks.getKoin()
        // Nothing is stored here, so repeated calls depend entirely on how the definition itself
        // is scoped.
        return koin.scopeRegistry.rootScope.get(NotificationsManager::class, qualifier, parameters)
    }
}
