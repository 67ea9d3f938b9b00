package fi.selbenix.audiobooks

import fi.selbenix.common.Log

/**
 * A fixed log message for when no playback state has been pushed since the last permanent end.
 */
internal object PlaybackStateInfoMissing : Log.LogMessage {
    override fun message() = "No playback state info available"
}
