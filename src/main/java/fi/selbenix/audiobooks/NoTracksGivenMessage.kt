/*
 * Log message for a request to build an audiobook from no tracks.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal object NoTracksGivenMessage : Log.LogMessage {
    override fun message(): String {
        return "No tracks given."
    }
}
