/*
 * Screen that shows the notification settings layout, uses the toolbar as back with a title from
 * resources, and finishes itself whenever onLongBackground is called.
 */
package fi.hs.android.notificationsettings

import android.os.Bundle
import fi.hs.android.common.ui.SnapActivity

open class NotificationSettingsActivity : SnapActivity(R.layout.notification_settings_activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useToolbarAsBack(R.string.notification_settings_title)
    }

    override fun onLongBackground() {
        super.onLongBackground()
        finish()
    }
}
