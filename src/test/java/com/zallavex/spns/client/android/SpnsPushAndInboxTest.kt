package com.zallavex.spns.client.android

import android.app.Activity
import android.app.Notification
import android.os.Looper
import androidx.work.WorkManager
import fi.fenravo.snap.app.StandInBackend
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Push notifications and inbox: the device registers with the push service, a push message is shown as a
 * notification, the inbox is downloaded.
 */
@RunWith(RobolectricTestRunner::class)
class SpnsPushAndInboxTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun pushMessageBecomesNotification() {
        val data = hashMapOf(
            "SPNS-Request-Id" to "42",
            "SPNS-Message-Title" to "Otsikko",
            "alert" to "Uusi%20uutinen",
            "articleId" to "a1",
        )
        // Known SPNS keys become fields and the alert text is percent-decoded; the remaining keys
        // land in extraData.
        val message = SPNSMessageParser.parseMessage(context, data, 1, 1, 0L, 60)

        assertEquals(42L, message.requestId)
        assertEquals("Uusi uutinen", message.text)
        // Only articleId remains, so the SPNS headers and alert are not repeated as extras.
        assertEquals(mapOf("articleId" to "a1"), message.extraData)
        val notification = BasicPushNotificationBuilder().buildNotification(context, message)
        assertEquals("Otsikko", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Uusi uutinen", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun pushWithoutTextShowsNoNullText() {
        val message = SPNSMessageParser.parseMessage(context, hashMapOf("SPNS-Message-Title" to "Otsikko"), 1, 1, 0L, 60)

        val notification = BasicPushNotificationBuilder().buildNotification(context, message)
        // With no alert key, the big-text extra has to be an empty string.
        assertEquals("", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
    }

    @Test
    fun theDeviceRegistersWhenTheAppComesToTheForeground() = StandInBackend(StandInBackend.testData("push")).use { backend ->
        Robolectric.buildActivity(Activity::class.java).setup()
        val preferences = SPNSPreferences.getInstance(context)
        // Runs up to 200 rounds, each advancing the main looper 50 ms and sleeping 10 ms so
        // background threads can progress. return@repeat ends only the current round, so once the
        // secret is set the remaining rounds do nothing.
        repeat(200) {
            if (!preferences.deviceSecret.isNullOrEmpty()) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        // The app's configuration, and the registration, which gives the device its secret.
        assertTrue(backend.requests.toString(), backend.requests.containsAll(listOf(
            "GET client-config.push.example/configurations/local/configuration.json 200", "PUT api.push.example/sync/android 201")))
        // A stored secret shows that the registration answer was handled.
        assertFalse(preferences.deviceSecret.isNullOrEmpty())
    }

    @Test
    fun inboxIsDownloadedFromTheServer() = StandInBackend(StandInBackend.testData("push")).use {
        val preferences = SPNSInboxPreferences.getInstance(context).apply {
            setSPNSConfiguration(SPNSConfiguration().apply {
                gcmSender = "sender"
                spnsSecret = "secret"
            })
            setDeviceSecret("device-1")
        }

        // call() runs the download on the test thread; its declared result is not the item list,
        // hence the cast.
        @Suppress("UNCHECKED_CAST")
        val items = SPNSDownloadInboxTask(context, preferences).call() as List<SPNSInboxItem>

        assertEquals(listOf(7L to "Tervetuloa"), items.map { it.requestId to it.title })
    }

    @Test
    fun inboxUpdatesKeepRunningWhenTheUserOpensAnotherScreen() {
        // The first screen pauses, the second starts, and then the first stops, which is the order
        // Android uses when one activity opens another.
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        first.pause()
        Robolectric.buildActivity(Activity::class.java).setup()
        first.stop()

        val work = WorkManager.getInstance(context).getWorkInfosByTag("SPNS-Inbox-Message-Work").get()
        // get() waits for the query to finish; at least one piece of work under the tag must still
        // be unfinished.
        assertTrue(work.toString(), work.any { !it.state.isFinished })
    }
}
