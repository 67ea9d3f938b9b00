/*
 * Exposes an optional ExoPlayer's current position as a function, giving null when there is no
 * player.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.ExoPlayer

internal class PositionProvider(private val mediaPlayer: ExoPlayer?) : () -> Long? {
    override fun invoke(): Long? {
        return mediaPlayer?.currentPosition
    }
}
