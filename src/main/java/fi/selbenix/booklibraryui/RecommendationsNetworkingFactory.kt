/*
 * Factory building RecommendationsNetworking for a URL and authentication flag, filling the other
 * dependencies from BookLibraryController, Provider's token provider and the default Gson.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibraryui.recommendations.RecommendationsNetworking
import fi.selbenix.common.appconfig.GsonProvider

import java.net.URL

internal object RecommendationsNetworkingFactory : (URL, Boolean) -> RecommendationsNetworking {
    override fun invoke(url: URL, requiresAuthentication: Boolean): RecommendationsNetworking {
        // appdataNetworking fills two separate constructor parameters with the same object.
        return RecommendationsNetworking(
            url,
            requiresAuthentication,
            BookLibraryController.appdataNetworking,
            BookLibraryController.appdataNetworking,
            Provider.tokenProvider,
            GsonProvider.defaultGson
        )
    }
}
