/*
 * Bridges JavaScript in a dialog's web view to native code: postMessage can be called from page
 * scripts and defers to the WebInterface default, and each onAction hands its JSON to the
 * Listener.
 */
package fi.hs.android.dialogs.actions

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import fi.hs.android.common.network.WebInterface
import java.io.IOException
import mu.KLogger
import mu.KotlinLogging

val logger: KLogger = KotlinLogging.logger { }

@Keep
class DialogWebInterface(private val listener: Listener) : WebInterface {

    @JavascriptInterface
    @Throws(IOException::class)
    override fun postMessage(message: String) {
        super.postMessage(message)
    }

    /**
     * Only the JSON reaches the listener; the action name appears solely in the debug log, written
     * after delivery.
     */
    override fun onAction(action: String, jsonMessage: String) {
        listener.onAction(jsonMessage)
        logger.debug { "Action triggered! $action" }
    }

    interface Listener {
        fun onAction(jsonMessage: String)
    }
}
