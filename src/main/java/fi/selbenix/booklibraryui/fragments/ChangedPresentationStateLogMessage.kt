/*
 * Stateless singleton log message whose message() returns one constant string each call.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.common.Log

internal object ChangedPresentationStateLogMessage : Log.LogMessage {
    override fun message(): String = ""
}
