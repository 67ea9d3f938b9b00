/*
 * Exposes an optional ExoPlayer's playing state as a function, giving null when there is no
 * player.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.ExoPlayer

internal class IsPlayingProvider(private val mediaPlayer: ExoPlayer?) : () -> Boolean? {
    override fun invoke(): Boolean? {
        return mediaPlayer?.isPlaying
    }
}
