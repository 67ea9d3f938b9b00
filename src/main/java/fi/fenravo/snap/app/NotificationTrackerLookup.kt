/*
 * Defers obtaining NotificationTracker until invoke, then asks the Koin container behind the
 * ComponentCallbacks for its root-scope definition, matched by type alone.
 */
package fi.fenravo.snap.app

import android.content.ComponentCallbacks
import fi.hs.android.common.api.notifications.NotificationTracker
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NotificationTrackerLookup(private val callbacks: ComponentCallbacks) : () -> NotificationTracker {
    private val qualifier: Qualifier? = null
    /**
     * Kept null, so no parameters reach the definition's factory.
     */
    private val parameters: (() -> ParametersHolder)? = null

    override fun invoke(): NotificationTracker {
        val koin = callbacks.getKoin()
        return koin.scopeRegistry.rootScope.get(NotificationTracker::class, qualifier, parameters)
    }
}
