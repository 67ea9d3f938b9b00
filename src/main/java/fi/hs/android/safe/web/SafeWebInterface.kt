/*
 * Routes named actions from the web page to a Listener. Two names start native Google or Facebook
 * token fetching, and "safe:iap-order" parses its JSON into a PaywallEvent with Moshi and forwards
 * the product id. postMessage is exposed to JavaScript and defers to WebInterface's default.
 */
package fi.hs.android.safe.web

import android.webkit.JavascriptInterface
import com.squareup.moshi.Moshi
import fi.hs.android.common.network.PaywallEvent
import fi.hs.android.common.network.WebInterface
import java.io.IOException
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class SafeWebInterface(
    private val listener: Listener?,
    private val moshi: Moshi
) : WebInterface {

    interface Listener {
        fun onGoogleAuth()
        fun onFacebookAuth()
        fun onIapAction(productId: String)
    }

    @Throws(IOException::class)
    override fun onAction(action: String, jsonMessage: String) {
        // Unknown actions, and every action when listener is null, are only logged.
        when (action) {
            "startNativeGoogleTokenFetching" -> listener?.onGoogleAuth()
            "startNativeFacebookTokenFetching" -> listener?.onFacebookAuth()
            "safe:iap-order" -> moshi.adapter(PaywallEvent::class.java).fromJson(jsonMessage)?.parameters?.product?.also {
                listener?.onIapAction(it)
            }
        }
        logger.debug { "Action triggered! $action" }
    }

    /**
     * Without this annotation, page JavaScript cannot call the method.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    override fun postMessage(message: String) {
        super.postMessage(message)
    }
}
