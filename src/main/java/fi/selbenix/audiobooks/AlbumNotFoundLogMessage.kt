/*
 * Formats a log line reporting that no album was found for the given guid.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid
import fi.selbenix.common.Log

internal class AlbumNotFoundLogMessage(private val albumGuid: Guid) : Log.LogMessage {
    override fun message(): String {
        return "Album not found: $albumGuid"
    }
}
