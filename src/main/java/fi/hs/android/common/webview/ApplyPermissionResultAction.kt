/*
 * Settles a WebView permission request when invoked: it grants video capture if allowed and denies
 * the request otherwise.
 */
package fi.hs.android.common.webview

import android.webkit.PermissionRequest

class ApplyPermissionResultAction(
    private val isGranted: Boolean,
    private val request: PermissionRequest
) : () -> Unit {

    override fun invoke() {
        when {
            isGranted -> {
                // Only video capture is granted, whatever other resources the page asked for.
                request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
            }
            !isGranted -> {
                request.deny()
            }
        }
    }
}
