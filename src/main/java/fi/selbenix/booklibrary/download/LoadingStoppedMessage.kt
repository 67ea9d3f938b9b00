/*
 * Fixed log text written when an audiobook reports that its loading stopped.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal object LoadingStoppedMessage : Log.LogMessage {
    override fun message(): String {
        return "Loading stopped"
    }
}
