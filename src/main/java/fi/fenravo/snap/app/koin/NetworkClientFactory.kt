/*
 * Creates the general NetworkClient, caching HTTP responses at a path built from the app's
 * cacheDir and http-cache. The safeManager and userAgentInterceptor are resolved from the scope.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import com.fenravo.android.extensions.plus
import fi.hs.android.common.network.NetworkClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NetworkClientFactory : (Scope, DefinitionParameters) -> NetworkClient {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NetworkClient {
        // 128 * 1024 * 1024 = 134,217,728 bytes. Android may clear cacheDir when storage runs low,
        // which it does not do to filesDir.
        return NetworkClient(
            safeManager = scope.get(),
            userAgentInterceptor = scope.get(),
            cacheDirectory = scope.get<Context>().cacheDir + "http-cache",
            // 128 MiB
            cacheSize = 128 * 1024 * 1024
        )
    }
}
