/*
 * Denies a WebView permission request when invoked; the passed Context is not used.
 */
package fi.hs.android.common.webview

import android.content.Context
import android.webkit.PermissionRequest

class DenyRequestAction(private val request: PermissionRequest) : (Context) -> Unit {
    override fun invoke(context: Context) {
        request.deny()
    }
}
