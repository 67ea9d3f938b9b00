/*
 * Sets a fixed playback speed on the given player through ExoPlayer PlaybackParameters, passing a
 * pitch of 1.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.PlaybackParameters

internal class SetPlaybackSpeedAction(
    private val speed: Float
) : (MediaPlayerWrapper) -> Unit {

    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) {
        mediaPlayerWrapper.setPlaybackParams(PlaybackParameters(speed, 1f))
    }
}
