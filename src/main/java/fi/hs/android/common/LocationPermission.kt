/*
 * Requests fine location permission and stores the result in the location setting before handing
 * it to the caller's callback.
 */
package fi.hs.android.common

import android.Manifest
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.SnapActivity

class LocationPermission(activity: SnapActivity, private val settings: Settings) : PermissionImpl(activity, Manifest.permission.ACCESS_FINE_LOCATION) {
    
    override fun request(callback: (isGranted: Boolean, requestAttempted: Boolean) -> Unit) =
        super.request { isGranted: Boolean, requestAttempted: Boolean ->
            settings.isLocationEnabled = isGranted
            // The setting is written first, so the callback already sees the new isLocationEnabled
            // value.
            callback(isGranted, requestAttempted)
        }
}
