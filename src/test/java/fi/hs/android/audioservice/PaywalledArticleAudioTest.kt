package fi.hs.android.audioservice

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.providers.ComponentProvider
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Article audio of a paywalled article for a reader without the right: the speech service reads only
 * the start of the text, then the paywall message plays and the playlist ends. The article and
 * speech services (localhost:8080 and localhost) are reached through a loopback proxy.
 */
@RunWith(RobolectricTestRunner::class)
class PaywalledArticleAudioTest {

    private val words = (1..60).joinToString(" ") { "sana$it" }
    private val article = """{"id": "a1", "publishDate": 1700000000000, "modified": false, "modifiedDate": 1700000000000,
        "analyticsMetadata": {"pageType": "article", "pageTitle": "Otsikko", "category": "uutiset", "fullCategory": "uutiset"},
        "adMetadata": {"ad_site_name": "news", "ad_page_category": "uutiset", "ad_tags": [], "ad_disable_ads": "false",
          "ad_wallpaper_allowed": "false", "page_type": "article", "page_title": "Otsikko", "page_has_video": "false"},
        "splitBody": [{"type": "paragraph", "crumbs": [{"content": "$words", "type": "text"}]}],
        "mainHeader": "Otsikko", "showPaywall": true, "paidType": "premium", "tags": [], "layoutModel": "L", "sectionTitle": "Uutiset", "links": []}"""
    private val spoken = mutableListOf<String>()

    // Silent MPEG-1 layer III, 48 kHz mono 32 kbit/s: 96-byte frames of 24 ms.
    private val speech = ByteArray(96 * 50).also { for (f in 0 until 50) byteArrayOf(-1, -5, 0x14, -64).copyInto(it, f * 96) }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/article/a1" -> article.toByteArray()
                "/audio/speech" -> speech.also {
                    val form = exchange.requestBody.readBytes().decodeToString().split("&")
                        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                    synchronized(spoken) { spoken += form.getValue("text") }
                }
                else -> null
            }
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let { out.write(it) } }
        }
        start()
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", address.port.toString())
        System.setProperty("http.nonProxyHosts", "")
    }

    @After
    fun stopServer() {
        listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts").forEach(System::clearProperty)
        server.stop(0)
    }

    @Test
    fun onlyTheStartIsReadBeforeThePaywallMessage() {
        val app = RuntimeEnvironment.getApplication()
        val status = GlobalContext.get().get<AudioServiceStatus>()
        val play = GlobalContext.get().get<ComponentProvider>().createAudioArticleTtsPlayIntent(app, "a1")
        Robolectric.buildService(AudioService::class.java, play).create().startCommand(0, 1)

        var played = false
        repeat(400) {
            if (played && status.status == Status.COMPLETED) return@repeat
            played = played || status.status == Status.PLAYING
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        // The start of the text up to a word boundary within 200 characters, once.
        val snippet = "Otsikko\n\n" + words
        assertEquals(listOf(snippet.substring(0, snippet.lastIndexOf(' ', 199))), spoken)
        assertEquals(Status.COMPLETED, status.status)
    }
}
