/*
 * Runs a login flow inside a web view. loadWebView posts to a URL chosen by view type.
 * onPageStarted remembers which login channel the user took. onPageFinished reads a token from a
 * success URL, passes it to the safe manager's login and then calls the completion listener. Any
 * load error hides the view and, if the fragment is attached, either closes the activity or offers
 * a retry. The two flags control visibility and stop login from running twice.
 */
package fi.hs.android.safe.web

import android.webkit.CookieManager
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenravo.android.FenravoApplication
import com.fenravo.android.extensions.getActivity
import com.fenravo.android.extensions.isAttachedToActivityAndViewIsCreated
import com.fenravo.android.extensions.logd
import fi.hs.android.common.api.auth.LoginChannel
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.config.getEndpoints
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.WebViewClientWithProgress
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.setNegativeButtonSnap
import fi.hs.android.common.ui.dialog.setPositiveButtonSnap
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.safe.R
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

internal open class SafeWebViewClient constructor(
    componentProvider: ComponentProvider,
    val safeManager: SafeManager,
    val safeUrlProvider: SafeUrlProvider,
    val safeWebView: SafeWebView,
    val safeFragment: SafeFragment? = null,
    val fromPaywallIndicatorViewHolder: Boolean = false,
    val onCompletedListener: () -> Unit,
) : WebViewClientWithProgress(componentProvider, safeWebView, WebViewClientWithProgress.ProgressType.PROGRESS_BAR) {

    /**
     * Reset at each page start and set by the first error, so a failing load shows at most one
     * dialog.
     */
    var hasError = false
    /**
     * Never cleared, so once a token is found this client skips all later success matching.
     */
    var tokenCaptured = false
    var loginChannel: LoginChannel = LoginChannel.UNKNOWN
    var viewType: SafeViewType = SafeViewType.DirectLogin

    init {
        CookieManager.getInstance().setAcceptThirdPartyCookies(safeWebView, true)
    }

    /**
     * The view type is kept so the error dialog's retry can reload the same view.
     */
    fun loadWebView(viewType: SafeViewType) {
        this.viewType = viewType
        val url = safeUrlProvider.getSafeUrl(viewType)

        safeWebView.doPost(safeManager, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        val endpoints = view.context.getEndpoints().safe
        // Without a fragment activity the page is ignored, unless this client serves the paywall
        // indicator holder.
        if (safeFragment?.activity == null && !fromPaywallIndicatorViewHolder) {
            return
        }

        if (url.contains("data:text/html")) {
            safeWebView.visibility = View.GONE
        } else {
            // Keep the webview hidden once an error has been shown.
            if (!hasError) {
                safeWebView.visibility = View.VISIBLE
            }
        }

        if (tokenCaptured) {
            return
        }

        with(endpoints.responseMatchers) {
            // Example: a finished URL containing the success segment and the token parameter
            // triggers login. If the parameter is absent, the listener is still called below, but
            // without login.
            if (url.contains(loginSuccessPathSegment)) {
                Uri.parse(url).getQueryParameter(tokenQueryParameter)?.let { token ->
                    val purchaseToken = (view.context.getActivity()?.application as? FenravoApplication)
                        ?.inAppPurchaseManager?.currentlyActivePurchaseToken
                    // In the token case the listener runs from login's callback, not directly.
                    safeManager.login(token, loginChannel, purchaseToken) {
                        onCompletedListener.invoke()
                    }
                    tokenCaptured = true
                }
                if (!tokenCaptured) {
                    onCompletedListener.invoke()
                }
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        hasError = false
        super.onPageStarted(view, url, favicon)

        // Order matters. "/facebook/kirjaudu-ulkoinen" also contains "/kirjaudu", so checking the
        // generic path first would label Facebook logins SINGLE_SIGN_ON.
        val channel = when {
            url.contains("/facebook/kirjaudu-ulkoinen") -> LoginChannel.FACEBOOK
            url.contains("/google/kirjaudu-ulkoinen") -> LoginChannel.GOOGLE
            url.contains("/kirjaudu") -> LoginChannel.SINGLE_SIGN_ON
            else -> null
        }
        // A URL that matches nothing keeps the previously detected channel.
        channel?.let {
            loginChannel = it
            it.logd(logger) { "LoginChannel: $this" }
        }
    }

    /**
     * Both error overloads only log and then share the same handling below.
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        logger.debug { "onReceivedError : $failingUrl $description $errorCode" }
        onReceivedError(errorCode)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        logger.debug { "onReceivedError : ${request.url} ${error.description} ${error.errorCode}" }
        onReceivedError(error.errorCode)
    }

    fun onReceivedError(errorCode: Int) {
        // Later errors on the same load are dropped until onPageStarted clears the flag.
        if (hasError) return
        hasError = true
        safeWebView.visibility = View.GONE
        safeFragment?.takeIf { it.isAttachedToActivityAndViewIsCreated() }?.activity?.let { activity ->
            if (errorCode == WebViewClient.ERROR_CONNECT) {
                activity.finish()
                return@let
            }

            // Retry calls loadWebView, and the next page start clears hasError so the view can
            // become visible again.
            activity.alertDialogBuilder {
                setPositiveButtonSnap(fi.hs.android.safe.R.string.safe_error_positive) { _, _ ->
                    loadWebView(viewType)
                }
                setNegativeButtonSnap(fi.hs.android.safe.R.string.safe_error_negative) { _, _ ->
                    activity.finish()
                }
                setTitle(fi.hs.android.safe.R.string.safe_error_title)
                // The message joins two string resources with a space.
                setMessage("${activity.getString(R.string.generic_contentLoadError_description)} ${activity.getString(R.string.generic_checkNetwork_description)}")
            }.snapShow()
        }
    }
}
