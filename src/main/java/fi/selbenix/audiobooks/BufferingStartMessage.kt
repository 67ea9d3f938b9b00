/*
 * Singleton Log.LogMessage that always returns the fixed text "Buffering start".
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private object BufferingStartMessage : Log.LogMessage {
    override fun message(): String = "Buffering start"
}
