/*
 * Singleton Log.LogMessage whose message() returns one constant string on every call.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

private object PlayMessage : Log.LogMessage {
    override fun message(): String = ""
}
