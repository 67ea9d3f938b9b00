/*
 * Creates the client for edition downloads, caching HTTP responses at a path built from filesDir
 * and http-cache-editions. The safeManager and userAgentInterceptor types are inferred and
 * resolved from the scope.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import com.fenravo.android.extensions.plus
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditionNetworkClientFactory : (Scope, DefinitionParameters) -> EditionNetworkClient {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditionNetworkClient {
        // cacheSize is an Int: 1024 * 1024 * 1024 = 1,073,741,824 bytes fits under Int.MAX_VALUE,
        // but doubling it would overflow.
        return EditionNetworkClient(
            safeManager = scope.get(),
            userAgentInterceptor = scope.get(),
            cacheDirectory = scope.get<Context>().filesDir + "http-cache-editions",
            // 1 GiB
            cacheSize = 1024 * 1024 * 1024
        )
    }
}
