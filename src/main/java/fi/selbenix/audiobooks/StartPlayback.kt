/*
 * Starts the given media player, then reapplies the audiobook player's stored playbackSpeed.
 */
package fi.selbenix.audiobooks

internal class StartPlayback(private val audiobookPlayer: AudiobookAudioPlayer) : Function1<MediaPlayerWrapper, Unit> {
    override fun invoke(mediaPlayer: MediaPlayerWrapper) {
        mediaPlayer.start()
        audiobookPlayer.setPlaybackSpeed(audiobookPlayer.playbackSpeed)
    }
}
