/*
 * Creates and runs runtime permission requests for a SnapActivity. The provider only builds a
 * location permission, and PermissionImpl holds the shared check and request logic. request()
 * reports at once when the permission is already granted. Otherwise it registers a one-off
 * listener on the activity, asks the system, and answers the callback when the matching result
 * arrives.
 */
package fi.hs.android.common

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.SnapActivity
import info.ljungqvist.yaol.selfReference
import mu.KotlinLogging


class PermissionProvider(private val settings: Settings) {

    fun createLocationPermission(activity: Activity): Permission {
        // Passing any other Activity throws IllegalArgumentException, because the request flow
        // needs the SnapActivity listener list.
        return if (activity !is SnapActivity) {
            throw IllegalArgumentException("activity must be instance of HsActivity")
        } else LocationPermission(activity = activity, settings = settings)
    }
}

sealed class PermissionImpl(
    internal val activity: SnapActivity,
    internal val permissionName: String,
) : Permission {

    override fun isGranted(): Boolean {

        // Before Android M permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        val granted: Boolean =
            ContextCompat.checkSelfPermission(
                activity,
                permissionName
            ) == PackageManager.PERMISSION_GRANTED

        return granted
    }

    override fun request(callback: (isGranted: Boolean, canAskAgain: Boolean) -> Unit) {
        if (isGranted()) {
            callback(true, true)
        } else {
            // Masked to the low 16 bits because ActivityCompat only accepts request codes in that
            // range, so two permission names could end up sharing a code.
            val requestCode = permissionName.hashCode().and(0xFFFF)
            val listener =
                selfReference<(Int, Array<out String>, IntArray) -> Unit> {
                    { requestCode2, permissions, grantResults ->
                        if (requestCode2 != requestCode) {
                            logger.info { "Wrong requestCode: $requestCode" }
                        } else {
                            // self is the listener itself, so it removes itself on the first
                            // result with a matching code, even if the permission name then does
                            // not match.
                            activity.onRequestPermissionListeners -= self
                            val permission = permissions.getOrNull(0)
                            if (permission != permissionName) {
                                logger.info { "Wrong permission: $permission" }
                            } else {
                                val isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                                logger.info { "$permissionName granted: $isGranted" }
                                val canAskAgain = !isGranted && (
                                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                        !activity.shouldShowRequestPermissionRationale(permissionName)
                                    )
                                callback(isGranted, canAskAgain)
                            }
                        }
                    }
                }
            // The listener is added before the request is sent, so the result cannot arrive while
            // nothing is listening.
            activity.onRequestPermissionListeners += listener
            ActivityCompat.requestPermissions(activity, arrayOf(permissionName), requestCode)
        }
    }
}
