package fi.hs.android.common.api.notifications

import android.app.NotificationManager

/**
 * Keeps count of the app's notifications on screen, so only the newest stay.
 */
interface NotificationTracker {

    fun addNotification(notificationManager: NotificationManager, notificationId: Int)

    fun cancelNotification(notificationManager: NotificationManager, notificationId: Int)
}
