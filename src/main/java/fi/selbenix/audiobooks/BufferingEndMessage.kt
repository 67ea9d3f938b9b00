/*
 * Singleton Log.LogMessage that always returns the fixed text "Buffering end".
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private object BufferingEndMessage : Log.LogMessage {
    override fun message(): String = "Buffering end"
}
