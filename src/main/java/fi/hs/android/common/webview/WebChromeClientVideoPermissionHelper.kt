/*
 * Holds a VideoPermission for one SnapActivity, built on first use, with a PermissionProvider
 * injected through the activity's Koin scope.
 */
package fi.hs.android.common.webview

import fi.hs.android.common.PermissionProvider
import fi.hs.android.common.VideoPermission
import fi.hs.android.common.ui.SnapActivity
import org.koin.android.ext.android.inject
import java.util.Objects

class WebChromeClientVideoPermissionHelper(private val activity: SnapActivity) {

    private val permissionProvider by activity.inject<PermissionProvider>()

    val videoPermission by lazy {
        // Reading the delegated property forces Koin to resolve the PermissionProvider before
        // VideoPermission is built.
        Objects.requireNonNull(permissionProvider)
        if (activity !is SnapActivity) {
            throw IllegalArgumentException("activity must be instance of HsActivity")
        }
        VideoPermission(activity)
    }
}
