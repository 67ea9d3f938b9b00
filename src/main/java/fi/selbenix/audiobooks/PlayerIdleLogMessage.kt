/*
 * Log message object with fixed text saying the player is idle.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal object PlayerIdleLogMessage : Log.LogMessage {

    override fun message() = "Player is idle"
}
