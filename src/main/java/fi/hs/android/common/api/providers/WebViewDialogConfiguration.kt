/*
 * Configures a dialog that shows a FinalUrl page, with a Boolean-returning callback for posted
 * messages.
 */
package fi.hs.android.common.api.providers

import android.webkit.WebView
import fi.hs.android.common.api.network.FinalUrl

data class WebViewDialogConfiguration(
    val url: FinalUrl,
    val postMessage: (WebView?, message: String?) -> Boolean,
) : DialogConfiguration()
