/*
 * Handles push messages tagged Maggio without producing a notification. It reports receipt to
 * analytics, starts the download through LaneContentService when the payload names a maggioId, and
 * always returns null.
 */
package fi.hs.android.notifications.spns

import android.app.Notification
import android.content.Context
import com.zallavex.spns.client.android.NoPushNotificationBuilder
import com.zallavex.spns.client.android.SPNSMessage
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.laneContentService.LaneContentService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class DownloadMaggioNotificationBuilder(
    val laneContentService: LaneContentService,
    val analytics: Analytics
) : NoPushNotificationBuilder() {

    override fun buildNotification(context: Context, message: SPNSMessage): Notification? {
        // NOTE! even though method says "Notification" it doesnt show anything to the user - it is just convenient way to implement push
        val payload = message.extraData
        val maggioId = payload["maggioId"]
        logger.info { "${message.alertMessage} MaggioID:$maggioId" }

        // Both events are sent for every message, even one without a maggioId, which is then
        // reported as [NULL].
        analytics.sendEvent("auto-download", "message-received", maggioId ?: "[NULL]")
        // Minute precision in UTC with Locale.US, so the value does not depend on the device time
        // zone or locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        analytics.sendEvent("auto-download", "message-received-time", formatter.format(Date()))

        if (maggioId != null) {
            logger.info { "MAGGIO ... $maggioId" }
            try {
                // Only the exact string "true" counts. A missing value or "TRUE" gives false, so
                // the third argument becomes true.
                val downloadImmediately = payload["downloadImmediately"] == "true"

                laneContentService.startPushDownload(context, maggioId, !downloadImmediately)
                logger.info { "Maggio push handled - $maggioId" }

            } catch (ex: Exception) {
                // A failure to start is reported as a fail event and logged but not rethrown, so
                // the method still returns null.
                analytics.sendEvent("auto-download", "fail", "could not start")
                logger.error { "Cannot start Maggio download: ${ex.message}" }
            }
        }

        return null
    }

}
