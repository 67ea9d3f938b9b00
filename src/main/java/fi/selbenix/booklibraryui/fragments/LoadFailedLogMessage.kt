/*
 * Log message pairing a library entry with the reason its load failed. It is rendered as the
 * entry's string form, a colon, and the reason.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.common.Log

internal class LoadFailedLogMessage(private val bookLibraryEntry: BookLibraryEntry, private val failureReason: FailureReason) : Log.LogMessage {
    override fun message(): String = "$bookLibraryEntry: $failureReason"
}
