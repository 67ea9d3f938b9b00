/*
 * Prepares a WebView for article pages. It configures settings, registers a JavaScript bridge
 * named AndroidWebInterface and installs an ErrorHandlingWebViewClient, which it returns. When the
 * view belongs to a SnapActivity, it also installs TotalHtmlWebChromeClient. The TotalHtmlWebView
 * interface lets views expose that client and set their error and offline views. Run it before
 * loading content, since a JavaScript interface reaches only pages loaded after it is added.
 */
package fi.hs.android.article

import android.view.View
import fi.hs.android.common.ui.ErrorHandlingWebViewClient
import android.webkit.WebView
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.network.getUserAgent
import fi.hs.android.common.ui.getSnapActivity
import mu.KotlinLogging

interface TotalHtmlWebView {

   val client: ErrorHandlingWebViewClient

   fun setErrorView(view: View?)

   fun setOfflineErrorView(view: View?)

}

private val logger = KotlinLogging.logger {}

fun initWebView(webView: WebView, componentProvider: ComponentProvider): ErrorHandlingWebViewClient =
    webView.run {
        settings.apply {
            javaScriptEnabled = true
            setSupportZoom(false)
            databaseEnabled = true
            allowFileAccess = true
            // File access stays on, but pages from file URLs cannot read other files or other
            // origins.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            domStorageEnabled = true
            setGeolocationEnabled(true)
            javaScriptCanOpenWindowsAutomatically = true
            setMediaPlaybackRequiresUserGesture(false)
            loadWithOverviewMode = true
            userAgentString = webView.getUserAgent()
        }

        addJavascriptInterface(
            WebInterface(object : WebInterface.Listener {
                override fun onPodcast(title: String?, subtitle: String?, url: String?) {
                    // A null url starts nothing.
                    url?.let {
                        // Starts playback in a service first, then opens the player screen.
                        webView.context.startService(componentProvider.createAudioPodcastPlayIntent(webView.context,
                            it, title, subtitle
                        )
                        )
                        webView.context.startActivity(componentProvider.createAudioPlayerActivityIntent(webView.context))
                    }
                }

                // Both scroll notifications from the page are ignored here.
                override fun onIsConsumingBothScrollEvents() {
                }

                override fun onIsNotConsumingScrollEvents() {
                }
            }), "AndroidWebInterface")

        val webViewClient = ErrorHandlingWebViewClient(webView)
        webView.webViewClient = webViewClient

        // Without a SnapActivity, the chrome client is left unchanged and none of the camera or
        // location dialogs are shown.
        getSnapActivity()?.let {
            webChromeClient = TotalHtmlWebChromeClient(it)
        }

        webViewClient
    }
