package fi.hs.android.common.ui

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.fenravo.android.extensions.connectivityManager

import fi.hs.android.common.isConnected

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}


open class ErrorHandlingWebViewClient(val webView: WebView) : WebViewClient() {

    private var hasError: Boolean = false

    /**
     * The error/placeHolder view that is shown when the web page fails to load.
     * Can be set to null if no view is wanted.
     * Not cleared when switching fragments, so don't keep references to views hierarchy that are not expected
     * to persist!
     */
    var errorView: View? = null

    /**
     * The error/placeHolder view that is shown when the web page fails to load while offline.
     * Can be set to null if no view is wanted.
     * Not cleared when switching fragments, so don't keep references to views hierarchy that are not expected
     * to persist!
     */
    var offlineErrorView: View? = null

    override fun onPageFinished(view: WebView, url: String) {
        logger.debug { "onPageFinished url= $url" }
        if (hasError) {
            // A null context or connectivity manager counts as offline. With errorView null the
            // online branch changes nothing, and with offlineErrorView null the offline branch
            // changes nothing, so the web view then stays visible.
            if (view.context?.connectivityManager?.isConnected() == true) {
                errorView?.let {
                    it.visibility = View.VISIBLE
                    offlineErrorView?.visibility = View.GONE
                    webView.visibility = View.GONE
                }
            } else if (offlineErrorView != null) {
                errorView?.visibility = View.GONE
                offlineErrorView?.visibility = View.VISIBLE
                webView.visibility = View.GONE
            }
        }
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
        // Clearing the flag at each page start means an error only affects the page whose load it
        // interrupted.
        hasError = false
        logger.debug { "onPageStarted, url= $url" }
        super.onPageStarted(view, url, bitmap)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        logger.debug { "onReceivedError (outdated) errorCode=$errorCode, description=$description, failingUrl=$failingUrl" }
        // This overload sets the flag for every error, unlike the request-based overload, which
        // checks the frame.
        hasError = true
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // HTTP error statuses are only logged and never set hasError, so a page served with an
        // error status is still shown.
        logger.debug { "onReceivedHttpError ${request.url} ${errorResponse.statusCode}" }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        logger.debug { "onReceivedError ${request.url} ${error.errorCode} ${error.description}" }
        // Only main-frame failures mark the page as failed. A failing subresource, such as an
        // image, leaves the web view visible.
        if (request.isForMainFrame) {
            hasError = true
        }
        super.onReceivedError(view, request, error)
    }
}
