/*
 * Singleton log message carrying a generic assertion failure text.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.Log

internal object ContinueBookLibraryConfigurationAssertionMessage : Log.LogMessage {
    override fun message(): String = "Assertion failure!"
}
