/*
 * Seeks the given player to a fixed position converted to Int. It then logs the position the
 * player reports afterwards at debug level.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal class SeekToPosition(
    private val position: Long
) : (MediaPlayerWrapper) -> Unit {

    override fun invoke(mediaPlayerWrapper: MediaPlayerWrapper) {
        mediaPlayerWrapper.seekTo(position.toInt())
        Log.debug("new position: ${mediaPlayerWrapper.getCurrentPosition()}")
    }
}
