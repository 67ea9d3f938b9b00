/*
 * Formats a log line naming the track guid for which no track was found.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import fi.selbenix.common.Log

internal class NoTrackFoundLogMessage(private val trackGuid: Guid) : Log.LogMessage {
    override fun message(): String {
        return "No track found for id: $trackGuid"
    }
}
