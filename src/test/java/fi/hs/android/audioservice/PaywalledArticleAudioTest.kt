package fi.hs.android.audioservice

import android.os.Looper
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.providers.ComponentProvider
import java.net.URLDecoder
import java.time.Duration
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
 * speech services (localhost:8080 and localhost) are the stand-in backend with backend/audio, whose
 * article's text is the words sana1 ... sana60.
 */
@RunWith(RobolectricTestRunner::class)
class PaywalledArticleAudioTest {

    private val words = (1..60).joinToString(" ") { "sana$it" }

    @Test
    fun onlyTheStartIsReadBeforeThePaywallMessage() = StandInBackend(StandInBackend.testData("audio")).use { backend ->
        val app = RuntimeEnvironment.getApplication()
        val status = GlobalContext.get().get<AudioServiceStatus>()
        val play = GlobalContext.get().get<ComponentProvider>().createAudioArticleTtsPlayIntent(app, "1")
        Robolectric.buildService(AudioService::class.java, play).create().startCommand(0, 1)

        var played = false
        repeat(400) {
            if (played && status.status == Status.COMPLETED) return@repeat
            played = played || status.status == Status.PLAYING
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        // The start of the text up to a word boundary within 200 characters, once: the speech service
        // sends the reader on to the sound of the text it was given.
        val spoken = backend.requests.filter { "localhost/audio/speech.mp3?text=" in it }
            .map { URLDecoder.decode(it.substringAfter("?text=").substringBefore(' '), "UTF-8") }
        val snippet = "Otsikko\n\n" + words
        assertEquals(listOf(snippet.substring(0, snippet.lastIndexOf(' ', 199))), spoken)
        assertEquals(Status.COMPLETED, status.status)
    }
}
