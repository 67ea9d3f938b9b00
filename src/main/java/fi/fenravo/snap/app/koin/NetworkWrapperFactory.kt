/*
 * Produces the NetworkWrapper through the network builder function, handing it the NetworkClient
 * from the scope rather than the edition client. The definition parameters are ignored.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.network.NetworkClient
import fi.hs.android.common.network.NetworkWrapper
import fi.hs.android.common.network.network
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NetworkWrapperFactory : (Scope, DefinitionParameters) -> NetworkWrapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NetworkWrapper {
        return network(
            client = scope.get<NetworkClient>(),
        )
    }
}
