/*
 * Singleton log message that ContentFeedStateCheck logs when it sees the WAITING state.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.common.Log

internal object BooksFeedAssertionMessage : Log.LogMessage {
    override fun message(): String = "Assertion failure!"
}
