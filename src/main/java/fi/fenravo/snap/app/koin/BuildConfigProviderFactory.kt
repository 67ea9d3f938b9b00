/*
 * Supplies the build-config provider as a SnapBuildConfigProvider built on the Context resolved
 * from the Koin scope. The definition parameters are ignored.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import fi.hs.android.common.api.providers.BuildConfigProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BuildConfigProviderFactory : (Scope, DefinitionParameters) -> BuildConfigProvider {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BuildConfigProvider {
        return SnapBuildConfigProvider(
            context = scope.get<Context>(),
        )
    }
}
