/*
 * Holds per-activity state for answering web geolocation requests: the location permission,
 * created lazily from the Koin-provided PermissionProvider; the origins already granted; and the
 * dialog currently shown.
 */
package fi.hs.android.common.webview

import androidx.appcompat.app.AlertDialog
import fi.hs.android.common.PermissionProvider
import fi.hs.android.common.ui.SnapActivity
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin

internal class WebChromeClientLocationPermissionHelper(private val activity: SnapActivity) {

    private val permissionProvider: PermissionProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        activity.getKoin().get<PermissionProvider>()
    }

    val locationPermission by lazy {
        permissionProvider.createLocationPermission(activity)
    }

    var givenPermissions: Set<String> = setOf()
    /**
     * The dialog is held weakly, so this holder does not keep a closed dialog alive; get() may
     * return null.
     */
    var activeDialog: WeakReference<AlertDialog?> = WeakReference(null)
}
