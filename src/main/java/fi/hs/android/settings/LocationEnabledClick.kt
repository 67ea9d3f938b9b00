/*
 * Toggles location sending from a clicked view. Turning it off writes the setting directly, while
 * turning it on only starts a location permission request.
 */
package fi.hs.android.settings

import android.view.View
import com.fenravo.android.extensions.noOp2
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.ui.getSnapActivity

class LocationEnabledClick(
    private val settings: Settings
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (!settings.isLocationEnabled) {
            // Enabling goes through the location permission request
            view.getSnapActivity()?.locationPermission?.request(noOp2)
        } else {
            settings.isLocationEnabled = false
        }
    }
}
