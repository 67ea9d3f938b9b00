/*
 * Reports the end of playback to analytics, then stops the periodic position updates and publishes
 * the final state with the context given at construction.
 */
package fi.selbenix.audiobooks

internal class SendPlaybackEndedHandler(
    private val service: AudiobookPlayerService,
    private val context: AudiobookPlayerStateContext?
) : (AudiobookAudioPlayer.PlaybackStateInfo) -> Unit {

    override fun invoke(playbackStateInfo: AudiobookAudioPlayer.PlaybackStateInfo) {
        // Music sends a track-level event with the track GUID and position, and other playback
        // sends only the position; no event is sent when there is no broadcaster.
        if (service.isPlayingMusic()) {
            service.analyticsEventBroadcaster?.sendTrackPlaybackEnded(
                    playbackStateInfo.guid?.toString(), playbackStateInfo.position)
        } else {
            service.analyticsEventBroadcaster?.sendPlaybackEnded(playbackStateInfo.position)
        }

        // Passing null removes every pending callback and message on that handler.
        service.continuousPositionEventHandler.removeCallbacksAndMessages(null)
        // The second parameter keeps its default value
        service.setPlaybackState(playbackStateInfo, playbackStateContext = context)
    }

}
