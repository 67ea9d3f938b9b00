/*
 * Log message whose message() returns an empty string every time.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal object OnCreateLogMessage : Log.LogMessage {
    override fun message(): String {
        return ""
    }
}
