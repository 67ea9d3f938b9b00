/*
 * Creates the audiobook notification channel with low importance, using a name and id from string
 * resources. It also returns that id so notifications can be posted to the channel.
 */
package fi.selbenix.audiobooks

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotificationUtils {
    @TargetApi(Build.VERSION_CODES.O)
    fun configureNotificationChannel(context: Context) {
        // Notification channels exist only from Android O, so earlier versions skip setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val channel = NotificationChannel(
                notificationChannelId(context),
                context.getString(R.string.audiobooksNotificationChannel),
                NotificationManager.IMPORTANCE_LOW
        )

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel with an id that already exists does not add a duplicate.
        notificationManager.createNotificationChannel(channel)
    }

    fun notificationChannelId(context: Context): String {
        return context.getString(R.string.audiobooks_notification_channel_id) ?: throw IllegalStateException("channel id resource not found")
    }
}
