/*
 * Playback-state callback that warns the service of a track change, then switches to a fixed track
 * index and calls onNewTrack whether the change succeeds or fails.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.rx.always

internal class ChangeToTrackOnPlayback(
    val service: AudiobookPlayerService,
    private val audioPlayer: AudiobookAudioPlayer,
    private val trackIndex: Int
) : (AudiobookAudioPlayer.PlaybackStateInfo) -> Unit {

    override fun invoke(state: AudiobookAudioPlayer.PlaybackStateInfo) {
        // The service gets the old state before changeToTrack starts.
        service.onTrackWillChange(state)

        audioPlayer.changeToTrack(trackIndex).always { _, _ ->
            service.onNewTrack()
        }
    }

}
