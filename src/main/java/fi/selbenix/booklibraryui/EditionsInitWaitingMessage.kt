/*
 * Singleton debug message logged while Editions init is still waiting.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.Log

internal object EditionsInitWaitingMessage : Log.LogMessage {
    override fun message(): String = "Waiting for Editions init."
}
