/*
 * Moves playback by a relative number of tracks from the current table-of-contents entry and
 * notifies the service only when the change succeeds.
 */
package fi.selbenix.audiobooks

import androidx.core.math.MathUtils
import fi.selbenix.common.rx.success

internal class SkipToOffsetTrack(
    private val service: AudiobookPlayerService,
    private val audioPlayer: AudiobookAudioPlayer,
    private val offset: Int
) : (AudiobookAudioPlayer.PlaybackStateInfo) -> Unit {

    override fun invoke(state: AudiobookAudioPlayer.PlaybackStateInfo) {
        // Only the lower bound takes effect: entry 0 with offset -1 becomes 0, and entry 2 with
        // offset 1 becomes 3.
        val trackIndex = MathUtils.clamp(state.currentTocEntryIndex.toInt() + offset, 0, Int.MAX_VALUE)

        audioPlayer.changeToTrack(trackIndex).success {
            // Unlike the fixed-track callbacks, both notifications run only on success and only
            // after the change.
            service.onTrackWillChange(state)
            service.onNewTrack()
        }
    }

}
