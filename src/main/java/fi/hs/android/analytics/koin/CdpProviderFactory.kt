/*
 * Builds the CDPProvider singleton through cdpProvider(), filling all six arguments from the Koin
 * scope by their declared types. Any missing definition makes creation fail on first request.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.cdpProvider
import fi.hs.android.common.api.providers.CDPProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CdpProviderFactory: (Scope, DefinitionParameters) -> CDPProvider {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CDPProvider {
        return cdpProvider(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
