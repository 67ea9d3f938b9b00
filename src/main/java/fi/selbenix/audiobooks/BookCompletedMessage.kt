/*
 * Singleton Log.LogMessage that always returns the fixed text "Book completed".
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private object BookCompletedMessage : Log.LogMessage {
    override fun message(): String = "Book completed"
}
