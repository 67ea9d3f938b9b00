/*
 * Supplies default values for the hooks of BasicPushNotificationBuilder, so subclasses inherit one
 * common setup and override only what differs. Most hooks return fixed values: the news channel
 * name, brand colour, logo, system notification sound, a 500 ms vibration, public visibility, the
 * recommendation category, and default priority and importance. Only the channel id, notification
 * id and text depend on input. The channel id depends on the API level and on which channels the
 * notification manager already holds, and the notification id and text depend on the message.
 */
package fi.hs.android.notifications.spns

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.isNotNull
import com.zallavex.spns.client.android.BasicPushNotificationBuilder
import com.zallavex.spns.client.android.SPNSMessage
import fi.hs.android.notifications.R

@Suppress("FunctionOnlyReturningConstant")
abstract class DefaultNotificationBuilder(
) : BasicPushNotificationBuilder() {

    /**
     * The request code is the current time in milliseconds cut to its low 32 bits, so it may be
     * negative. Calls at different moments get separate PendingIntents even for equal intents,
     * while two calls in the same millisecond share one.
     */
    fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
        return PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, 0)
    }

    /**
     * Uses the same time-based request code as createPendingIntent, but the PendingIntent starts a
     * service.
     */
    fun createPendingServiceIntent(context: Context, intent: Intent): PendingIntent {
        return PendingIntent.getService(context, System.currentTimeMillis().toInt(), intent, 0)
    }

    override fun getChannelId(context: Context, message: SPNSMessage): String {
        val channelId = "NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID"

        return when {
            // Notification channels exist only from API 26, so older devices skip the manager
            // lookup, which is unavailable there.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> channelId

            // The silent channel is chosen only when a channel with that id is already registered;
            // otherwise the news channel id is returned.
            context.notificationManager.getNotificationChannel("NotificationsBuilder.HS_NEWS_SILENT_NOTIFICATION_CHANNEL_ID").isNotNull() ->
                "NotificationsBuilder.HS_NEWS_SILENT_NOTIFICATION_CHANNEL_ID"

            else -> channelId
        }
    }

    override fun getChannelName(context: Context, message: SPNSMessage): String {
        return context.getString(R.string.notification_settings_channel_news)
    }

    override fun getColor(context: Context, message: SPNSMessage): Int? {
        return context.colorFromAttr(R.attr.snap_color_brand_1)
    }

    /**
     * toInt keeps the low 32 bits, so requestId 4294967297 gives id 1. Without a request id, the
     * identity hash of the message object is used, which usually differs per message instance.
     */
    override fun getNextId(message: SPNSMessage): Int {
        // the request id is used as the notification id when present
        return message.requestId?.toInt() ?: System.identityHashCode(message)
    }

    override fun getPriority(context: Context, message: SPNSMessage): Int? {
        return Notification.PRIORITY_DEFAULT
    }

    override fun getSmallIcon(context: Context, message: SPNSMessage): Int {
        return R.drawable.notification_logo
    }

    override fun getSound(context: Context?, message: SPNSMessage?): Uri {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    }

    override fun getText(context: Context, message: SPNSMessage): CharSequence? {
        return message.alertMessage
    }

    /**
     * A delay of 0 ms followed by 500 ms on, so vibration starts at once and lasts half a second.
     */
    override fun getVibrationPattern(context: Context?, message: SPNSMessage?): LongArray {
        return longArrayOf(0, 500)
    }

    override fun getVisibility(context: Context, message: SPNSMessage): Int? {
        return Notification.VISIBILITY_PUBLIC
    }

    override fun getCategory(context: Context, message: SPNSMessage): String? {
        return NotificationCompat.CATEGORY_RECOMMENDATION
    }

    override fun isVibrationEnabled(context: Context?, message: SPNSMessage?): Boolean {
        return true
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun getNotificationImportance(context: Context, message: SPNSMessage): Int {
        return NotificationManager.IMPORTANCE_DEFAULT
    }

}
