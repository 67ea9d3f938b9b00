/*
 * Fixed log message reporting a successful content source switch.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal object SwitchedContentSourceMessage : Log.LogMessage {
    override fun message(): String {
        return "Switched content source successfully"
    }
}
