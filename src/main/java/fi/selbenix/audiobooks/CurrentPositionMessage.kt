/*
 * Log message that reads the ExoPlayer's currentPosition only when message() runs, so it reflects
 * the position at logging time.
 */
package fi.selbenix.audiobooks

import com.google.android.exoplayer2.ExoPlayer

import fi.selbenix.common.Log

private class CurrentPositionMessage(private val mediaPlayer: ExoPlayer) : Log.LogMessage {
    override fun message(): String = "Current position (milliseconds): ${mediaPlayer.currentPosition}"
}
