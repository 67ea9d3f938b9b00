/*
 * Log message used when no saved playback state info is found.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal object NoSavedPlaybackStateLogMessage : Log.LogMessage {
    override fun message(): String {
        return "No saved playback state info"
    }
}
