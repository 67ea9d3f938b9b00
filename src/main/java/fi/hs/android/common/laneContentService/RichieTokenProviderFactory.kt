/*
 * Builds TokenProvider objects that act on the reason a token is requested and then fetch one
 * through a shared TokenRefresher. hasToken is true for logged-in or anonymous users. Depending on
 * the reason, the provider sends an analytics event and shows an error dialog, or hands the
 * content id to the caller's no-entitlements callback.
 */
package fi.hs.android.common.laneContentService

import android.content.Context
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.selbenix.common.shared.TokenProvider
import java.util.UUID
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class RichieTokenProviderFactory(private val analytics: Analytics, moshi: Moshi, network: Network, private val safeDialogs: SafeDialogs, private val safe: Safe, urlUtils: UrlUtils, context: Context) {
    private val tokenRefresher = TokenRefresher(moshi, network, safe, urlUtils, context)

    fun tokenProvider(noEntitlementsCallback: (Safe, SafeDialogs, UUID?) -> Unit) = object : TokenProvider {
        override val hasToken: Boolean
            get() = safe.isLoggedInOrIsAnonymousUser()

        override fun token(reason: TokenProvider.RequestReason, trigger: TokenProvider.TokenRequestTrigger, completion: (String?) -> Unit) {
            logger.debug { "Richie token request: reason=$reason, trigger=$trigger" }
            when (reason) {
                // NoAccess leads to an error only when a token already exists.
                TokenProvider.RequestReason.NoAccess -> if (hasToken) {
                    analytics.sendEvent("internals", "richie-token-no-access")
                    safeDialogs.showErrorDialog()
                }
                is TokenProvider.RequestReason.NoToken -> if (!hasToken) noEntitlementsCallback(safe, safeDialogs, reason.contentId)
                is TokenProvider.RequestReason.NoEntitlements -> noEntitlementsCallback(safe, safeDialogs, reason.contentId)
            }
            // Runs for every reason, after any dialog or callback.
            tokenRefresher.token(completion)
        }
    }
}
