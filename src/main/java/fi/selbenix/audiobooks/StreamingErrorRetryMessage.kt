/*
 * Singleton Log.LogMessage that always returns the fixed streaming retry text.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private object StreamingErrorRetryMessage : Log.LogMessage {
    override fun message(): String = "Probable streaming error, retrying"
}
