/*
 * Log message whose text is the user action's toString().
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal class UserInteractionLogMessage(private val action: UserAction) : Log.LogMessage {
    override fun message(): String {
        return action.toString()
    }
}
