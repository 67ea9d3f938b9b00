/*
 * Log message that reports a switch of content source. It also states whether the updated TocEntry
 * is available offline.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal class UpdateTocSourceMessage(
    private val updatedTocEntry: TocEntry
) : Log.LogMessage {

    override fun message() =
        "Switching content source, updated TOC entry available offline: ${updatedTocEntry.isAvailableOffline}"
}
