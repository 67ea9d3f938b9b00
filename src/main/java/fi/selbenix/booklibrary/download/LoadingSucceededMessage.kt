/*
 * Fixed log text written when an audiobook reports that its loading succeeded.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal object LoadingSucceededMessage : Log.LogMessage {
    override fun message(): String {
        return "Loading succeeded"
    }
}
