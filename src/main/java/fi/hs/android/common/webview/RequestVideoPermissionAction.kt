/*
 * Starts the video permission prompt for a WebView request and wires its outcome back to that same
 * request through PermissionResultAction.
 */
package fi.hs.android.common.webview

import android.content.Context
import android.webkit.PermissionRequest

class RequestVideoPermissionAction(
    private val helper: WebChromeClientVideoPermissionHelper,
    private val request: PermissionRequest
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        helper.videoPermission.request(initResultAction())
    }

    private fun initResultAction() = PermissionResultAction(request)
}
