/*
 * Fixed singleton log message stating that the app entered foreground.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.Log

internal object ForegroundEnteredMessage : Log.LogMessage {
    override fun message(): String = "Entered foreground"
}
