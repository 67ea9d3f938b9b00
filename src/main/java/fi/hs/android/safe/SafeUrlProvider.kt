/*
 * Builds the final URL opened for each safe view type from remote config endpoints. getSafeUrl
 * picks an endpoint getter per type and wraps unflavored getters through getSafeUrlFromUrl.
 * getFlavoredSafeUrl gathers the placeholder parameters and passes them, with the getter, to
 * urlUtils.getFlavoredUrl. Subscribe, Paywall, Fue and SoftPaywall each embed a login URL by
 * calling getSafeUrl(DirectLogin) again, so that nested URL also goes through cookie consent and
 * logging.
 */
package fi.hs.android.safe

import com.fenravo.android.extensions.logd

import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.config.Endpoints
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.pageParams
import fi.hs.android.common.api.network.pageParamsOfNotNull
import fi.hs.android.common.api.network.toFinalUrl

import info.ljungqvist.yaol.Observable

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

private fun Any.toPageParams(key: String) = pageParams(key to this)

/**
 * The provider holds no cached URLs; it reads remoteConfigComponent on each request, so config
 * changes apply to the next URL asked for.
 */
fun safeUrlProvider(
    remoteConfigComponent: Observable<out RemoteConfig>,
    urlUtils: UrlUtils
): SafeUrlProvider = object : SafeUrlProvider {

    override fun getSafeUrl(type: SafeViewType): FinalUrl {
        // One snapshot serves this call's branch and shared parameters; a nested DirectLogin
        // lookup reads the value again.
        val config = remoteConfigComponent.value

        // DirectUrl bypasses the endpoint templates and only converts the URL it carries.
        return when (type) {
            is SafeViewType.SocialLogin -> getSafeUrlFromUrl(
                type = type,
                config = config
            ) { safe.socialLogin }

            is SafeViewType.Subscribe -> getFlavoredSafeUrl(
                type = type,
                config = config
            ) { safe.subscribe }

            is SafeViewType.Fue -> getFlavoredSafeUrl(
                type = type,
                config = config
            ) { safe.fue }

            is SafeViewType.Registration -> getSafeUrlFromUrl(
                type = type,
                config = config
            ) { safe.registration }

            is SafeViewType.SoftPaywall -> getFlavoredSafeUrl(
                type = type,
                config = config
            ) { safe.softPaywall }

            is SafeViewType.DirectLogin -> getSafeUrlFromUrl(
                type = type,
                config = config
            ) { safe.login }

            is SafeViewType.Paywall -> getSafeUrlFromUrl(
                type = type,
                config = config
            ) { safe.paywall }

            is SafeViewType.DirectUrl -> type.url.toFinalUrl()
        }.run {
            // Applied after the branch, so every type gets cookie consent, including DirectUrl and
            // the login URL embedded as {loginUrl}.
            urlUtils.addCookieConsent(this)
        }.also {
            it.logd(logger) { "Safe URL:$this" }
        }
    }

    // Wraps an unflavored URL getter so that it yields the same URL for every backend flavor
    private fun getSafeUrlFromUrl(
        type: SafeViewType,
        config: RemoteConfig,
        getTheUrl: Endpoints.() -> String
    ) = getFlavoredSafeUrl(type, config) {
        { getTheUrl.invoke(this) }
    }

    // The type-specific placeholders are joined with four shared ones: the Facebook and Google
    // auth flags, the access token URI and the redirect URI. A DirectLogin, DirectUrl or
    // Registration type contributes only these shared ones.
    private fun getFlavoredSafeUrl(
        type: SafeViewType,
        config: RemoteConfig,
        getTheUrl: Endpoints.() -> (BackendFlavor) -> String
    ) = urlUtils.getFlavoredUrl(
        when (type) {
            is SafeViewType.SocialLogin -> pageParams(
                "{socialLoginProvider}" to type.provider,
                "{externalSocialAccessToken}" to type.token,
            )
            is SafeViewType.Subscribe -> pageParams(
                "{loginUrl}" to getSafeUrl(SafeViewType.DirectLogin).value
            )
            is SafeViewType.Paywall -> pageParamsOfNotNull(
                "{paywallType}" to type.paywallType,
                "{articleId}" to type.articleId,
                "{facsimileProductTag}" to type.productTag,
                "{loginUrl}" to getSafeUrl(SafeViewType.DirectLogin).value
            )
            is SafeViewType.Fue -> pageParams(
                "{loginUrl}" to getSafeUrl(SafeViewType.DirectLogin).value
            )
            is SafeViewType.SoftPaywall -> pageParams(
                "{loginUrl}" to getSafeUrl(SafeViewType.DirectLogin).value
            )
            is SafeViewType.DirectLogin,
            is SafeViewType.DirectUrl,
            is SafeViewType.Registration -> emptySet()
        } + (
            config.facebookAuthEnabled.toPageParams("{allowFacebookAuth}") +
                config.googleAuthEnabled.toPageParams("{allowGoogleAuth}") +
                urlUtils.getUrl {
                    // The accessToken endpoint, resolved through urlUtils.getUrl, fills
                    // {accessTokenUri}.
                    safe.parameters.accessToken
                }.value.toPageParams("{accessTokenUri}") +
                urlUtils.getUrl {
                    // The loginDone endpoint fills {redirectUri}.
                    safe.parameters.loginDone
                }.value.toPageParams("{redirectUri}")
            ),
        getTheUrl
    )
}
