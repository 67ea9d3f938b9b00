/*
 * Log message whose text is the string form of the given TocEntry.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal class PrepareTocEntryLogMessage(
    private val tocEntry: TocEntry
) : Log.LogMessage {

    override fun message() = "$tocEntry"
}
