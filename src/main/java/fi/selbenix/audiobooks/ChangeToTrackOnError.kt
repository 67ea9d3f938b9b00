/*
 * Error callback that switches the player to a fixed track index and calls onNewTrack once the
 * change finishes, whether it succeeds or fails.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.rx.always

internal class ChangeToTrackOnError(
    val service: AudiobookPlayerService,
    private val audioPlayer: AudiobookAudioPlayer,
    private val trackIndex: Int
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        audioPlayer.changeToTrack(trackIndex).always { _, _ ->
            service.onNewTrack()
        }
    }

}
