/*
 * Marker log message written when an e-book finishes loading successfully.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal object EpubSucceededLoadingMessage : Log.LogMessage {
    override fun message(): String {
        return ""
    }
}
