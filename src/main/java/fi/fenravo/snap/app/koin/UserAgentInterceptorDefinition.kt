/*
 * Builds the user agent interceptor from the Android Context that the requesting Koin scope
 * resolves.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val UserAgentInterceptorDefinition: Scope.(DefinitionParameters) -> UserAgentInterceptorImpl = {
    UserAgentInterceptorImpl(get<Context>())
}
