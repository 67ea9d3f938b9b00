/*
 * Callback that ignores the wrapper it receives and restores playback at a captured position. It
 * seeks, plays on success, then sends playback state info; a failed step stops the chain.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.rx.success

private class SeekAndResume(private val player: AudiobookAudioPlayer, private val currentPosition: Long) : Function1<MediaPlayerWrapper, Unit> {

    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) {
        val seekingCompletable = player.seekTo(currentPosition)
        seekingCompletable.success {
            player.play().success {
                player.sendPlaybackStateInfo()
            }
        }
    }
}
