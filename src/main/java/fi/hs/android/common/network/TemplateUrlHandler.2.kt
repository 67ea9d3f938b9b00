package fi.hs.android.common.network

import android.content.Context
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints
import fi.hs.android.common.api.network.FinalUrl
import mu.KotlinLogging
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Lazy ".*?" matches each brace placeholder on its own, so "{a}/x/{b}" loses only "{a}" and "{b}"
 * and keeps "/x/"; a greedy match would also remove "/x/".
 */
internal val REMOVE_UNSET_TEMPLATE_PARAMS = Regex("\\{.*?\\}")

private val logger = KotlinLogging.logger {}

internal class TemplateUrlHandler(
    private val context: Context,
) {
    fun formatUrl(
        rawUrl: String,
        params: Set<Pair<String, String>>,
        flavor: BackendFlavor,
        safe: Safe,
        profileIdRetriever: () -> String,
    ): FinalUrl {
        var finalUrl: String = rawUrl

        if (flavor.baseUrl.toString().isNotEmpty()) {
            finalUrl = finalUrl.replace(Endpoints.BASE_URL, flavor.baseUrl.toString().removeSuffix("/"))
        }
        for (p in params) {
            // Keys are matched as literal text and left unencoded. Values are encoded, so any
            // braces in them become %7B/%7D and the cleanup regex below cannot strip them.
            finalUrl = finalUrl.replace(p.first, p.second.urlEncode())
        }
        finalUrl = finalUrl.replace(Endpoints.UUID, profileIdRetriever().urlEncode())
        finalUrl = finalUrl.replace(Endpoints.EXTERNAL_UUID, safe.externalUuid.urlEncode())
        finalUrl = finalUrl.replace(Endpoints.AGENT, context.getDefaultUserAgent().urlEncode())

        // Placeholders still present after every substitution are logged against the raw template,
        // then removed.
        if (REMOVE_UNSET_TEMPLATE_PARAMS.containsMatchIn(finalUrl)) {
            logger.error { "Stumbled over unreplaced params in URL: $rawUrl" }
            // Keep unset template parameters out of the URL
            finalUrl = finalUrl.replace(REMOVE_UNSET_TEMPLATE_PARAMS, "")
        }
        return FinalUrl(finalUrl)
    }
}

/**
 * Form encoding: a space becomes "+", so "a b&c" gives "a+b%26c".
 */
private fun String.urlEncode(): String = URLEncoder.encode(this, StandardCharsets.UTF_8.name())
