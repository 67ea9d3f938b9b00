package fi.selbenix.ads

import android.webkit.JavascriptInterface

/**
 * The object page scripts call to send messages to the app.
 */
internal interface WebViewJavascriptInterface {
    @JavascriptInterface
    fun messageReceived(protocol: String?, params: String?, message: String?)
}
