/*
 * Builds an AppNexusAdvertisement for Koin by resolving each of its three constructor arguments
 * from the given scope; the definition parameters go unused.
 */
package fi.hs.android.appnexus.koin

import fi.hs.android.appnexus.AppNexusAdvertisement
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppNexusAdvertisementFactory: (Scope, DefinitionParameters) -> AppNexusAdvertisement {
    /**
     * Each scope.get() resolves by the inferred parameter type, so all three types must be
     * registered or resolution fails.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppNexusAdvertisement =
            AppNexusAdvertisement(
                    scope.get(),
                    scope.get(),
                    scope.get()
            )
}
