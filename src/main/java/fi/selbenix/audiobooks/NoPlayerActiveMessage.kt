/*
 * Singleton Log.LogMessage that always returns the fixed text "No player active.".
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private object NoPlayerActiveMessage : Log.LogMessage {
    override fun message(): String = "No player active."
}
