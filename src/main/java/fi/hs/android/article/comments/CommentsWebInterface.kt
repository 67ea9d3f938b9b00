/*
 * Receives messages posted by the comments page and routes known action names to the Handler. For
 * the two token actions it passes a callback that fires a comment:pass-jwt-token event back into
 * the page on the UI thread. Unknown actions are only logged.
 */
package fi.hs.android.article.comments

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.fenravo.android.runInUi
import fi.hs.android.common.network.WebInterface
import java.io.IOException
import mu.KotlinLogging

class CommentsWebInterface(private val handler: Handler) : WebInterface {
    interface Handler {
        fun onLoginRequired()
        fun onRegister()
        fun onJwtRequired(callback: (WebView, String?) -> Unit)
        fun onRefreshJwt(callback: (WebView, String?) -> Unit)
    }

    @JavascriptInterface
    @Throws(IOException::class)
    override fun postMessage(message: String) {
        super.postMessage(message)
    }

    override fun onAction(action: String, jsonMessage: String) {
        logger.debug { "Action ${action}" }
        when (action) {
            "comment:login-required" -> handler.onLoginRequired()
            "comment:register" -> handler.onRegister()
            "comment:jwt-required" -> handler.onJwtRequired { view, jwt ->
                runInUi { view.loadUrl(passJwtTokenJS(jwt)) }
            }

            "comment:refresh-jwt" -> handler.onRefreshJwt { view, jwt ->
                runInUi { view.loadUrl(passJwtTokenJS(jwt)) }
            }

            else -> {
                logger.debug { "Unknown action ${action}" }
            }
        }
    }
}

val logger = KotlinLogging.logger {  }

/**
 * A null token becomes the JavaScript literal null; any other token is wrapped in double quotes,
 * so the page reads detail.jwt as a string.
 */
private fun passJwtTokenJS(jwtToken: String?) = "javascript:" + """
        window.dispatchEvent(new CustomEvent('comment:pass-jwt-token', {
            detail: {
                jwt: ${jwtToken?.let { "\"$it\"" } ?: "null"}
            }
        }));
        """
