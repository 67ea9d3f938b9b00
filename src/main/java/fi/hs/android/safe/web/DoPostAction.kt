/*
 * Loads a URL into a SafeWebView after wiping the view's form data and history. The request
 * carries JSON headers, the view's user agent and, when one is given, the token.
 */
package fi.hs.android.safe.web

import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.network.getUserAgent

internal class DoPostAction(private val view: SafeWebView, private val token: String?, private val url: FinalUrl) : () -> Unit {
    override fun invoke() {
        view.clearFormData()
        view.clearHistory()
        val userAgent = view.getUserAgent()
        val headers = mutableMapOf(
                "Theme-Type" to "application/json",
                "Accept" to "application/json",
                "User-Agent" to userAgent
        )
        // A null token leaves this header out, so the page loads without it.
        token?.let { headers["SNDP-Authorization"] = it }
        view.loadUrl(url.value, headers)
    }
}
