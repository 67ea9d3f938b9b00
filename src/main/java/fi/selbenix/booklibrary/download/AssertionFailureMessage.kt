/*
 * Supplies the fixed log text used when a download-time consistency check fails.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal object AssertionFailureMessage : Log.LogMessage {
    override fun message() = "Assertion failure!"
}
