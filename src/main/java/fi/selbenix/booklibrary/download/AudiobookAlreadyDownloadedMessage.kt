/*
 * Builds a warning log line naming the guid of an audiobook whose content is already fully on
 * disk.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Guid
import fi.selbenix.common.Log

internal class AudiobookAlreadyDownloadedMessage(private val guid: Guid) : Log.LogMessage {
    override fun message(): String {
        return "Book $guid already downloaded"
    }

}
