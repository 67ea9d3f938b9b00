/*
 * Handles a web page's requests for camera and location. The user is asked in a dialog before the
 * matching system permission is requested through a lazily created helper, and the result goes
 * back to the page's request or callback. Location consent is remembered per origin in the
 * helper's givenPermissions, so later prompts from that origin skip the dialog. Any request
 * without video capture, and every console message, goes to the default handling.
 */
package fi.hs.android.article

import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import fi.hs.android.common.R
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.common.ui.dialog.alertDialogBuilder
import fi.hs.android.common.ui.dialog.snapDismiss
import fi.hs.android.common.ui.dialog.snapShow
import fi.hs.android.common.webview.WebChromeClientLocationPermissionHelper
import fi.hs.android.common.webview.WebChromeClientVideoPermissionHelper
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class TotalHtmlWebChromeClient(val activity: SnapActivity) : WebChromeClient() {

    private val videoPermissionHelper by lazy { WebChromeClientVideoPermissionHelper(activity) }
    private val locationPermissionHelper by lazy { WebChromeClientLocationPermissionHelper(activity) }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {

        consoleMessage.message()
        logger

        return super.onConsoleMessage(consoleMessage)
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        val helper = videoPermissionHelper
        // Only requests that include video capture get the dialog, and a grant covers video
        // capture alone, even if other resources were also requested.
        if (request.resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
            // Camera access needs the user's consent and the system camera permission before it is
            // granted to the page
            activity.alertDialogBuilder {
                setMessage(R.string.web_view_camera_concent_message)
                setPositiveButton(android.R.string.ok) { _, _ ->
                    helper.videoPermission.request { granted: Boolean, _: Boolean ->
                        if (granted) request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) else request.deny()
                    }
                }
                // Cancel denies the whole request without asking for any system permission.
                setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
            }.snapShow()
        } else {
            super.onPermissionRequest(request)
        }
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        val helper = locationPermissionHelper
        // retain is always false, so WebView keeps no decision between prompts; consent is
        // remembered only through givenPermissions.
        val onResult = { allowed: Boolean -> callback.invoke(origin, allowed, false) }
        // Origins the user has already consented to only need the system location permission
        val checkForSystemPermission = {
            helper.locationPermission.request { granted: Boolean, _: Boolean -> onResult(granted) }
        }
        if (helper.givenPermissions.contains(origin)) {
            checkForSystemPermission()
        } else {
            activity.alertDialogBuilder {
                setMessage(R.string.web_view_location_concent_message)
                // The origin is recorded before the system check, so later prompts from it skip
                // this dialog even if the system permission is then refused.
                setPositiveButton(android.R.string.ok) { _, _ ->
                    helper.givenPermissions = helper.givenPermissions + origin
                    checkForSystemPermission()
                }
                // Declining records nothing, so the same origin sees the dialog again next time.
                setNegativeButton(android.R.string.cancel) { _, _ -> onResult(false) }
            }.snapShow()
        }
    }

    override fun onGeolocationPermissionsHidePrompt() {
        // When the helper holds no active dialog, nothing happens.
        locationPermissionHelper.activeDialog.get()?.snapDismiss()
    }
}
