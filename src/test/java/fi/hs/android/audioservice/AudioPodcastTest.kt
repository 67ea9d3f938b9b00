package fi.hs.android.audioservice

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.providers.ComponentProvider
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Audio: a podcast from an article is played by the audio service from its server, and the audio player shows it. */
@RunWith(RobolectricTestRunner::class)
class AudioPodcastTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun podcastPlaysFromItsServerAndThePlayerShowsIt() {
        // Silent MPEG-1 layer III, 48 kHz mono 32 kbit/s: 96-byte frames of 24 ms.
        val mp3 = ByteArray(96 * 200).also { for (f in 0 until 200) byteArrayOf(-1, -5, 0x14, -64).copyInto(it, f * 96) }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/podcast.mp3") { exchange ->
            exchange.sendResponseHeaders(200, mp3.size.toLong())
            exchange.responseBody.use { it.write(mp3) }
        }
        server.start()
        try {
            val componentProvider = GlobalContext.get().get<ComponentProvider>()
            val status = GlobalContext.get().get<AudioServiceStatus>()
            val url = "http://localhost:${server.address.port}/podcast.mp3"

            // What an article's podcast embed starts: the service with the podcast, then the player.
            val play = componentProvider.createAudioPodcastPlayIntent(app, url, "Viikon podcast", "Jakso 1")
            Robolectric.buildService(AudioService::class.java, play).create().startCommand(0, 1)
            idleUntil { status.status == Status.PLAYING }
            assertEquals(Status.PLAYING, status.status)
            assertEquals(listOf(url), status.playlist.map { it.id })

            val open = componentProvider.createAudioPlayerActivityIntent(app)
            @Suppress("UNCHECKED_CAST")
            val player = Robolectric.buildActivity(Class.forName(open.component!!.className) as Class<Activity>, open).setup().get()
            idleUntil { "Viikon podcast" in texts(player.window.decorView) }
            assertTrue(texts(player.window.decorView).containsAll(listOf("Viikon podcast", "Jakso 1")))
        } finally {
            server.stop(0)
        }
    }
}
