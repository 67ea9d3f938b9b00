/*
 * Log message reporting a failed content source switch, including the error's string form.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal class SwitchingContentSourceFailedMessage(private val error: Throwable) : Log.LogMessage {
    override fun message(): String {
        return "Switching content source failed: $error"
    }
}
