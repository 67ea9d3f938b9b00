/*
 * Customizes the default push-notification builder so that tapping the notification opens the
 * front activity resolved from viewName, and the expanded notification shows the message's alert
 * text under the app name.
 */
package fi.hs.android.notifications.spns

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.zallavex.spns.client.android.SPNSMessage
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.notifications.R

class ViewNotificationBuilder(
        private val componentProvider: ComponentProvider,
        private val viewName: String,
) : DefaultNotificationBuilder() {

    override fun getContentIntent(context: Context, message: SPNSMessage): PendingIntent {
        // The message is ignored here, so every notification built by this instance opens the same
        // view.
        return createPendingIntent(context, componentProvider.createFrontActivityIntentByName(context, viewName))
    }

    override fun getStyle(context: Context, message: SPNSMessage): NotificationCompat.Style? {
        return NotificationCompat.BigTextStyle()
            .setBigContentTitle(context.getString(R.string.app_name))
            .bigText(message.alertMessage)
    }
}
