/*
 * Base activity that gets the view with id webview, sets it up in onCreate and attaches its own
 * clients. The view client opens every link inside the same web view and hides progressBar once a
 * page finishes. The chrome client pulls a focused VideoView out of a custom view frame and plays
 * it directly. onDestroy loads a blank page before passing on to the superclass.
 */
package fi.hs.android.common.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.annotation.LayoutRes
import fi.hs.android.common.R
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}


abstract class WebViewActivity(
    @LayoutRes layoutId: Int
) : SnapActivity(layoutId) {

    inner class MyWebChromeClient : WebChromeClient() {

        /**
         * The super call runs first; only when the custom view is a FrameLayout with a VideoView
         * as its focused child is that video removed from the frame and started.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)

            if (view is FrameLayout) {
                var frame = view;

                // play a focused video directly instead of showing it in the custom view
                var vvv = frame.focusedChild as? VideoView;

                if(vvv != null) {
                    frame.removeView(vvv);
                    vvv.start();
                }
            }
        }
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            try {
                // If the layout has no progressBar, the lookup yields null and setting visibility
                // throws; the catch only prints the trace, so page loading is not affected.
                findViewById<View>(R.id.progressBar).visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Loading the URL here and returning true tells the WebView that this client has handled
         * the navigation, so each link stays in this web view.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            webView.loadUrl(url)
            return true
        }
    }

    val webChromeClient = MyWebChromeClient()
    val webViewClient = MyWebViewClient()

    /**
     * Resolved on first access, which is the settings read in onCreate after super.onCreate.
     */
    val webView: WebView by lazy {
        findViewById<WebView>(R.id.webview)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.databaseEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = webChromeClient
        webView.webViewClient = webViewClient
        webView.settings.javaScriptEnabled = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
    }

    override fun onDestroy() {
        try {
            // Replacing the page with about:blank is wrapped in try, so a failure is only logged
            // and super.onDestroy still runs.
            webView.loadUrl("about:blank")
        } catch (e: Exception) {
            logger.error(e) { "Failed to clear web view" }
        }
        super.onDestroy()
    }
}
