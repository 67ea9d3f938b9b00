/*
 * On every call, looks up PermissionProvider in Koin's root scope, reaching Koin through the given
 * ComponentCallbacks.
 */
package fi.hs.android.weather

import android.content.ComponentCallbacks
import fi.hs.android.common.PermissionProvider
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectPermissionProvider(private val componentCallbacks: ComponentCallbacks):
    () -> PermissionProvider {

    /**
     * Both stay null, so the lookup targets the unqualified PermissionProvider definition and
     * passes no parameters.
     */
    private val qualifier: Qualifier? = null
    private val parameters: ParametersDefinition? = null

    override fun invoke(): PermissionProvider {
        return componentCallbacks.getKoin().scopeRegistry.rootScope
            .get(PermissionProvider::class, qualifier, parameters)
    }
}
