/*
 * Playback-state callback that hands each state unchanged to a SendPlaybackEndedHandler and adds
 * nothing of its own.
 */
package fi.selbenix.audiobooks

internal class SendPlaybackEndedForwarder(
    private val sendEvent: SendPlaybackEndedHandler
) : (AudiobookAudioPlayer.PlaybackStateInfo) -> Unit {

    override fun invoke(playbackStateInfo: AudiobookAudioPlayer.PlaybackStateInfo) {
        sendEvent.invoke(playbackStateInfo)
    }

}
