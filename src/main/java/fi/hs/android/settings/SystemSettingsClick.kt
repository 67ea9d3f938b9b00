/*
 * Click handler that sends a "settings" analytics event and then starts the Android
 * application-details screen for this app's package.
 */
package fi.hs.android.settings

import android.content.Intent
import android.net.Uri
import android.view.View
import com.fenravo.android.extensions.activity
import fi.hs.android.common.api.analytics.Analytics

internal class SystemSettingsClick constructor(
    private val analytics: Analytics
) : (View) -> Unit {
    override fun invoke(view: View) {
        analytics.sendEvent("settings", "goto_system_settings", "ok")

        // Opens this app's details page in the system settings
        view.activity?.run {
            startActivity(
                Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", packageName, null)
                )
            )
        }
    }
}
