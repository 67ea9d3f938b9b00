/*
 * Opens a URL in a WebView dialog after requesting a token from the SafeManager, and sends that
 * token as a header when one is present. Page scripts reach the object registered as
 * AndroidWebInterface. Each action JSON goes to configuration.postMessage, and a true result
 * closes the dialog. onDialogCreated receives the dialog only after the page load has started.
 */
package fi.hs.android.dialogs

import android.app.Dialog
import android.content.Context
import android.webkit.WebView
import com.fenravo.android.runInUi
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.providers.WebViewDialogConfiguration
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.dialogs.actions.DialogWebInterface
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

fun createWebViewDialog(
    manager: SafeManager,
    ctx: Context,
    configuration: WebViewDialogConfiguration,
    onDialogCreated: (Dialog) -> Unit
) {
    val url = configuration.url.value
    manager.token { accessToken ->
        runInUi {
            val loadPage = { webView: WebView ->
                // The access token, when there is one, goes along as an authorization header
                val headers = accessToken?.let { mapOf("SNDP-Authorization" to it) } ?: emptyMap()
                webView.loadUrl(url, headers)
            }

            val dialog = ctx.alertDialogBuilder()
            val webView = WebView(ctx)
            // JavaScript must be on for page scripts to call the interface registered below, and
            // DOM storage is also enabled for the page.
            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            val webInterface = DialogWebInterface(object : DialogWebInterface.Listener {
                override fun onAction(json: String) {
                    // postMessage receives the WebView and the raw JSON. A false result leaves the
                    // dialog open.
                    val close = configuration.postMessage(webView, json)
                    if (close) {
                        dialog.snapDismiss()
                    }
                }
            })
            webView.addJavascriptInterface(webInterface, "AndroidWebInterface")
            dialog.setView(webView)
            loadPage(webView)
            onDialogCreated(dialog)
        }
    }
}
