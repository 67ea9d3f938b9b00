/*
 * Formats a log line naming the album guid for which no album was found.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import fi.selbenix.common.Log

internal class NoAlbumFoundLogMessage(private val albumGuid: Guid) : Log.LogMessage {
    override fun message(): String {
        return "No album found with guid: $albumGuid"
    }
}
