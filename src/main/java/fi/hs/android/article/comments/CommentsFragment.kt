/*
 * Shows a comments page in a web view, using the URL supplied by the hosting activity, and sets
 * the signed-in user's encoded account id as a cookie before loading it. The page calls back
 * through a JavaScript bridge. Login and registration requests open the login flow. Token requests
 * fetch a token from SafeManager and return it only while the web view is still on the comments
 * URL's scheme, host and port. Login state changes seen between attach and detach reload the page,
 * and links the user taps open in a new CommentsActivity.
 */
package fi.hs.android.article.comments

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView


import com.fenravo.android.FenravoUtils

import fi.hs.android.article.R
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.WebViewClientWithProgress
import fi.hs.android.common.webview.GenericWebViewFragment

import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.onChangeOnMain

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class CommentsFragment : GenericWebViewFragment() {
    private val safeLoginManager: SafeLoginManager by inject()
    private val safeManager: SafeManager by inject()
    private val safe: Safe by inject()
    private val settings: Settings by inject()
    /**
     * Set once a load has started, so loadUrl skips later calls; load() itself does not check it,
     * so login changes still reload.
     */
    var loadedOnce = false
    override val layout = R.layout.article_comments_fragment
    private var loginSubscription: Subscription? = null

    override fun loadUrl() {
        if (!loadedOnce) load()
    }

    /**
     * Does nothing when the activity is not a Parent or has no URL. The cookie step is skipped
     * when there is no profile or account id, so logged-out users get the page without the cookie.
     */
    fun load() {
        (activity as GenericWebViewFragment.Parent?)?.webViewUrl?.let { webViewUrl ->
            safe.userProfile?.accountIdEncoded?.let { safeUserId ->
                val uri = Uri.parse(webViewUrl)
                val origin =
                    Uri.Builder().scheme(uri.scheme).authority(uri.host).build()
                        .toString()
                val cookieManager: CookieManager = CookieManager.getInstance()
                cookieManager.setCookie(
                    origin, "is_auth_session=$safeUserId"
                )
                cookieManager.flush()
            }
            webView.loadUrl(webViewUrl)
            loadedOnce = true
        }
    }

    override fun onAttach(context: Context) {
        // Each change in login state reloads on the main thread; the subscription is kept so
        // onDetach can close it.
        loginSubscription = safe.isLoggedInObservable.onChangeOnMain {
            load()
        }
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Page scripts reach this bridge under the name AndroidWebInterface.
        webView.addJavascriptInterface(CommentsWebInterface(object :
            CommentsWebInterface.Handler {
            override fun onLoginRequired() {
                context?.let { context ->
                    safeLoginManager.openLogin(context, SafeViewType.DirectLogin)
                }
            }

            override fun onRegister() {
                context?.let { context ->
                    safeLoginManager.openLogin(context, SafeViewType.Registration)
                }
            }

            override fun onJwtRequired(callback: (WebView, String?) -> Unit) {
                // Delivery is posted to the web view, and the URL check there keeps the token from
                // reaching a page that has since navigated to another origin.
                safeManager.token { jwt ->
                    webView.post {
                        if (isCommentsOrigin(webView.url)) callback(webView, jwt)
                    }
                }
            }

            override fun onRefreshJwt(callback: (WebView, String?) -> Unit) {
                safeManager.refreshToken { jwt ->
                    webView.post {
                        if (isCommentsOrigin(webView.url)) callback(webView, jwt)
                    }
                }
            }
        }), "AndroidWebInterface")
        webView.webViewClient = object : WebViewClientWithProgress(
            get(),
            webView,
            WebViewClientWithProgress.ProgressType.PROGRESS_BAR
        ) {
            // False until the first page finishes; the String overload below lets the web view
            // handle every navigation before then.
            var mLoaded = false
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mLoaded = true
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                var handled = false
                // Make sure we open only links that user has selected.
                if (!request.isRedirect && request.hasGesture()) {
                    handled = handleUri(view.context, request.url)
                }
                return handled
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                return if (mLoaded) {
                    handleUri(view.context, url?.let { url -> Uri.parse(url) })
                } else false
            }

            // Every non-null link opens in a new CommentsActivity, and the web view stays on its
            // current page.
            private fun handleUri(context: Context, uri: Uri?): Boolean {
                val link = uri?.toString() ?: return false
                startActivity(CommentsActivity.createIntent(context, settings, link))
                return true
            }
        }.also { it.progressBar = view?.findViewById(R.id.progressBar) }
        return view
    }

    override fun onDetach() {
        FenravoUtils.close(loginSubscription)
        super.onDetach()
    }

    private fun isCommentsOrigin(url: String?): Boolean {
        val expected = (activity as GenericWebViewFragment.Parent?)?.webViewUrl
            ?.let { Uri.parse(it) } ?: return false
        val actual = url?.let { Uri.parse(it) } ?: return false
        return expected.host != null &&
            expected.scheme.equals(actual.scheme, ignoreCase = true) &&
            expected.host.equals(actual.host, ignoreCase = true) &&
            expected.port == actual.port
    }
}
