package fi.hs.android.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.zallavex.spns.client.android.SPNSProxyActivity
import fi.fenravo.snap.app.SnapNotificationProcessingService
import fi.fenravo.snap.launch.LaunchActivity
import fi.fenravo.snap.launch.TIMEOUT_FACEBOOK_APP_LINK
import fi.hs.android.article.AbstractArticleActivity
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.launch.FueStep
import fi.hs.android.common.api.launch.Launch
import fi.hs.android.front.FrontActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNotificationManager

/** A push message that reaches the app's processing service is shown as the app's article notification, whose tap opens the article. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun articlePushBecomesNotificationThatOpensTheArticle() {
        idle()
        val context = RuntimeEnvironment.getApplication()
        // The user went through the onboarding on an earlier start.
        finishOnboarding(context)
        val service = Robolectric.buildService(SnapNotificationProcessingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(
            "SPNS-Request-Id" to "42",
            "SPNS-Message-Title" to "Uutiset",
            "alert" to "Uusi%20uutinen",
            "articleId" to "a1",
        )).build())

        val manager = awaitNotification(context)
        // The article builder numbers the notification by its article, so a repeat push replaces it.
        val notification = manager.getNotification("article-a1".hashCode())
        assertEquals("Uutiset", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Uusi uutinen", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID", notification.channelId)

        // A tap on it goes through the push SDK's proxy to the launch, which opens the article over the front page.
        Robolectric.buildActivity(SPNSProxyActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT_FACEBOOK_APP_LINK.value + 1000))
        // Started activities are told newest first: the article, then the front page under it.
        val article = shadowOf(launch).nextStartedActivity
        assertTrue(AbstractArticleActivity::class.java.isAssignableFrom(Class.forName(article.component!!.className)))
        val extras = article.extras!!.keySet().map { article.extras!!.get(it) }
        assertTrue(extras.contains("a1"))
        assertTrue(extras.any { it is ArticleSource && it.fromNotification })
        assertTrue(FrontActivity::class.java.isAssignableFrom(Class.forName(shadowOf(launch).nextStartedActivity.component!!.className)))
    }

    @Test
    fun pushWithANotificationPayloadInTheForegroundBecomesNotification() {
        idle()
        val context = RuntimeEnvironment.getApplication()
        finishOnboarding(context)
        val service = Robolectric.buildService(SnapNotificationProcessingService::class.java).create().get()
        // The title and the text come in the message's notification payload, which reaches the service while the
        // app is in the foreground.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Uutiset")
            putString("gcm.n.body", "Uusi uutinen")
            putString("articleId", "a1")
        }))

        val manager = awaitNotification(context)
        val notification = manager.getNotification("article-a1".hashCode())
        assertNotNull(manager.allNotifications.toString(), notification)
        assertEquals("Uutiset", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Uusi uutinen", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    private fun finishOnboarding(context: Context) {
        runBlocking {
            GlobalContext.get().get<Launch>().runInSplashScreen(context, this, object : Launch.Handler {
                override suspend fun fueStep(step: FueStep, showOnce: Boolean) = step.setToCurrent(context)
            })
        }
    }

    /** Waits up to 20 s for the app to post a notification, and returns the notification manager's shadow. */
    private fun awaitNotification(context: Context): ShadowNotificationManager {
        val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val end = System.currentTimeMillis() + 20_000
        while (manager.allNotifications.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
        return manager
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
