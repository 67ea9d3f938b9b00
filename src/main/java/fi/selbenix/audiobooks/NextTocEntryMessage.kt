/*
 * Log message embedding the given next TocEntry through its string template conversion.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private class NextTocEntryMessage(private val nextEntry: TocEntry) : Log.LogMessage {
    override fun message(): String = "Next TOC entry: $nextEntry"
}
