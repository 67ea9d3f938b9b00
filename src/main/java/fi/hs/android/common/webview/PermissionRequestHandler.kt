/*
 * Requests the app's location permission through the helper and reports the result to onResult on
 * the UI thread. A granted origin is added to helper.givenPermissions by replacing the set with a
 * new one.
 */
package fi.hs.android.common.webview

import android.content.Context
import com.fenravo.android.runInUi

private class PermissionRequestHandler(private val helper: WebChromeClientLocationPermissionHelper,
                                       private val origin: String,
                                       private val onResult: (granted: Boolean) -> Unit) : (Context) -> Unit {
    override fun invoke(context: Context) {
        helper.locationPermission.request { granted, _ ->
            if (granted) {
                helper.givenPermissions = helper.givenPermissions + origin
            }
            runInUi { onResult(granted) }
        }
    }
}
