/*
 * Concrete settings fragment that gets its NotificationsManager lazily through Koin injection.
 */
package fi.hs.android.notificationsettings

import fi.hs.android.common.NotificationsManager
import org.koin.android.ext.android.inject

class NotificationSettingsFragment: AbstractNotificationSettingsFragment() {
    override val notificationsManager: NotificationsManager by inject()
}
