package com.zallavex.spns.client.android

import android.app.Notification
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress

/** Push notifications and inbox: a push message is shown as a notification; the inbox is downloaded. */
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
        val message = SPNSMessageParser.parseMessage(context, data, 1, 1, 0L, 60)

        assertEquals(42L, message.requestId)
        assertEquals("Uusi uutinen", message.text)
        assertEquals(mapOf("articleId" to "a1"), message.extraData)
        val notification = BasicPushNotificationBuilder().buildNotification(context, message)
        assertEquals("Otsikko", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Uusi uutinen", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun inboxIsDownloadedFromTheServer() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/inbox/device-1") { exchange ->
            val body = """[{"id": 7, "title": "Tervetuloa", "text": "Hei", "retain": true, "popup": false}]""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val preferences = SPNSInboxPreferences.getInstance(context).apply {
                setSPNSConfiguration(SPNSConfiguration().apply {
                    gcmSender = "sender"
                    spnsSecret = "secret"
                })
                setCustomServer("http://localhost:${server.address.port}/")
                setDeviceSecret("device-1")
            }

            @Suppress("UNCHECKED_CAST")
            val items = SPNSDownloadInboxTask(context, preferences).call() as List<SPNSInboxItem>

            assertEquals(listOf(7L to "Tervetuloa"), items.map { it.requestId to it.title })
        } finally {
            server.stop(0)
        }
    }
}
