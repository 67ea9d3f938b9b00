/*
 * Singleton Log.LogMessage that always returns the fixed text "Playing next entry".
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private object PlayingNextEntryMessage : Log.LogMessage {
    override fun message(): String = "Playing next entry"
}
