/*
 * Builds a warning log line naming the guid of an e-book whose content is already fully on disk.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Guid
import fi.selbenix.common.Log

internal class EpubAlreadyDownloadedMessage(val guid: Guid) : Log.LogMessage {
    override fun message(): String {
        return "Book " + guid+ " already downloaded"
    }
}
