/*
 * Log message that reads the ExoPlayer's duration only when message() runs, so it reflects the
 * current entry at logging time.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.ExoPlayer

import fi.selbenix.common.Log

private class MediaPlayerDurationMessage(private val mediaPlayer: ExoPlayer) : Log.LogMessage {
    override fun message(): String = "Media player duration of current entry (milliseconds): ${mediaPlayer.duration}"
}
