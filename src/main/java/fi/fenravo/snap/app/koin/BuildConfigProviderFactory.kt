package fi.fenravo.snap.app.koin

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Takes Context through get, not androidContext(), so a Context definition must be resolvable.
 */
internal object BuildConfigProviderFactory : (Scope, DefinitionParameters) -> BuildConfigProvider {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BuildConfigProvider {
        return buildConfigProvider(
            context = scope.get<Context>(),
        )
    }
}
