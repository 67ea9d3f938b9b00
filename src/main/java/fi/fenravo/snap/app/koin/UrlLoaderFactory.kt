/*
 * Creates the UrlLoader, letting Koin infer the urlUtils dependency type from the constructor and
 * resolve it from the scope.
 */
package fi.fenravo.snap.app.koin

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UrlLoaderFactory : (Scope, DefinitionParameters) -> UrlLoader {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UrlLoader {
        return UrlLoader(
            urlUtils = scope.get(),
        )
    }
}
