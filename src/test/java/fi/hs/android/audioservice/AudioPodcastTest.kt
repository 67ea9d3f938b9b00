/*
 * Starts the AudioService with the podcast intent that the ComponentProvider creates, and watches
 * the shared AudioServiceStatus until playback runs. The test checks the playlist and confirms
 * through the backend's request log that the mp3 was fetched. It then opens the player activity
 * and waits for the podcast's title and episode text to be shown. A second case passes a null
 * episode text.
 */
package fi.hs.android.audioservice

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fi.fenravo.snap.app.StandInBackend
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.Status
import fi.hs.android.common.api.providers.ComponentProvider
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

/**
 * Audio: a podcast episode from the podcast server is played by the audio service, its position advances, and
 * the audio player shows its title and episode.
 */
@RunWith(RobolectricTestRunner::class)
class AudioPodcastTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 200 times, advancing the looper by 50 ms and sleeping 10 ms each time. It
     * returns silently on timeout, so the assertions that follow report any failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The texts a reader sees. */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun podcastPlaysFromItsServerAndThePlayerShowsIt() = StandInBackend(StandInBackend.testData("podcasts")).use { backend ->
        val componentProvider = GlobalContext.get().get<ComponentProvider>()
        val status = GlobalContext.get().get<AudioServiceStatus>()
        val url = "https://podcasts.publisher.example/viikon-podcast/1.mp3"

        // What an article's podcast embed starts: the service with the podcast, then the player.
        val play = componentProvider.createAudioPodcastPlayIntent(app, url, "Viikon podcast", "Jakso 1")
        // create() and then startCommand with flags 0 and start id 1 deliver the intent as a
        // started service would receive it.
        Robolectric.buildService(AudioService::class.java, play).create().startCommand(0, 1)
        idleUntil { status.status == Status.PLAYING && status.mediaPosition.position.value > 0 }
        assertEquals(Status.PLAYING, status.status)
        // The playlist entry's id is the podcast URL itself.
        assertEquals(listOf(url), status.playlist.map { it.id })
        assertTrue(status.mediaPosition.toString(), status.mediaPosition.position.value > 0)
        // Each logged request reads as method, host with path, and status, so this entry shows a
        // successful GET of the mp3.
        assertTrue(backend.requests.toString(), "GET podcasts.publisher.example/viikon-podcast/1.mp3 200" in backend.requests)

        val open = componentProvider.createAudioPlayerActivityIntent(app)
        // The player class is loaded by the name the intent carries; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        val player = Robolectric.buildActivity(Class.forName(open.component!!.className) as Class<Activity>, open).setup().get()
        idleUntil { "Viikon podcast" in shownTexts(player.window.decorView) }
        assertTrue(shownTexts(player.window.decorView).containsAll(listOf("Viikon podcast", "Jakso 1")))
    }

    @Test
    fun podcastWithoutAnEpisodeTextPlays() = StandInBackend(StandInBackend.testData("podcasts")).use {
        val status = GlobalContext.get().get<AudioServiceStatus>()
        val url = "https://podcasts.publisher.example/viikon-podcast/1.mp3"

        // An embed that gives the podcast's title but no episode text.
        val play = GlobalContext.get().get<ComponentProvider>().createAudioPodcastPlayIntent(app, url, "Viikon podcast", null)
        Robolectric.buildService(AudioService::class.java, play).create().startCommand(0, 1)
        // Only playback is waited for here, because no text check follows.
        idleUntil { status.status == Status.PLAYING }
        assertEquals(Status.PLAYING, status.status)
    }
}
