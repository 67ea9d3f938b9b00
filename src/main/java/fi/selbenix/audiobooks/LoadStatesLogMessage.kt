/*
 * Formats a log line stating how many tracks' on-disk states are being loaded.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import fi.selbenix.common.Log

internal class LoadStatesLogMessage(private val trackGuids: List<Guid>) : Log.LogMessage {
    override fun message(): String {
        return "Loading on-disk states for ${trackGuids.size} tracks"
    }
}
