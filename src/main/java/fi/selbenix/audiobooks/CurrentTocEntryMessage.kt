/*
 * Log message embedding the given TocEntry through its string template conversion.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private class CurrentTocEntryMessage(private val currentTocEntry: TocEntry) : Log.LogMessage {
    override fun message(): String = "Current TOC entry: $currentTocEntry"
}
