package fi.hs.android.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import fi.fenravo.snap.app.SnapNotificationProcessingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message that reaches the app's processing service is shown as the app's article notification. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun articlePushBecomesNotification() {
        idle()
        val context = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SnapNotificationProcessingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(
            "SPNS-Request-Id" to "42",
            "SPNS-Message-Title" to "Uutiset",
            "alert" to "Uusi%20uutinen",
            "articleId" to "a1",
        )).build())

        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val end = System.currentTimeMillis() + 20_000
        while (manager.allNotifications.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
        // The article builder numbers the notification by its article, so a repeat push replaces it.
        val notification = manager.getNotification("article-a1".hashCode())
        assertEquals("Uutiset", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Uusi uutinen", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID", notification.channelId)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
