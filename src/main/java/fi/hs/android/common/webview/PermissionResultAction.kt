/*
 * Callback for a permission prompt's outcome that hands the grant-or-deny step for the WebView
 * request to runInUi; dontAskAgain is ignored.
 */
package fi.hs.android.common.webview

import android.webkit.PermissionRequest
import com.fenravo.android.runInUi

class PermissionResultAction(private val request: PermissionRequest) : (Boolean, Boolean) -> Unit {

    override fun invoke(isGranted: Boolean, dontAskAgain: Boolean) {
        runInUi(
            ApplyPermissionResultAction(
                isGranted,
                request
            )
        )
    }
}
