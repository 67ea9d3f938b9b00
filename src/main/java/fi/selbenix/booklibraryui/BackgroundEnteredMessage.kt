/*
 * Fixed singleton log message stating that the app entered background.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.Log

internal object BackgroundEnteredMessage : Log.LogMessage {
    override fun message(): String = "Entered background"
}
