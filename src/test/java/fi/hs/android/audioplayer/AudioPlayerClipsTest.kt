/*
 * Plays three raw clips in sequence through the player from the Koin graph, recording each
 * resource id that the start callback reports. The test then pumps the main looper until the
 * player reaches COMPLETED. The expected list leaves out the first clip: only clips after it are
 * reported.
 */
package fi.hs.android.audioplayer

import android.os.Looper
import fi.hs.android.audioservice.R
import fi.hs.android.common.api.audio.AudioPlayer
import fi.hs.android.common.api.audio.AudioPlayerProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Article audio: the player tells which sound clip starts (the paywall message is reported from this). */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerClipsTest {

    @Test
    fun eachClipAfterTheFirstIsReportedWhenItStarts() {
        val app = RuntimeEnvironment.getApplication()
        val player = GlobalContext.get().get<AudioPlayerProvider>().createAudioPlayer(app)
        val started = mutableListOf<Int>()

        player.createAudioSource()
            .add(app, R.raw.audio_start_signal_long)
            .add(app, R.raw.audio_paywall)
            .add(app, R.raw.audio_moving_to_next_article)
            .onAudioSourcePlayStarted { started += it }
            .play()
        // At most 200 rounds, each advancing the looper by 50 ms and sleeping 10 ms. Once
        // COMPLETED is seen, return@repeat only skips the rest of each remaining round.
        repeat(200) {
            if (player.stateObservable.value == AudioPlayer.State.COMPLETED) return@repeat
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        assertEquals(AudioPlayer.State.COMPLETED, player.stateObservable.value)
        // Order matters: the ids must arrive in the order they were added.
        assertEquals(listOf(R.raw.audio_paywall, R.raw.audio_moving_to_next_article), started)
    }
}
