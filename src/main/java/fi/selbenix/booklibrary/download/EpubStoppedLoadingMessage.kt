/*
 * Marker log message written when an e-book load is stopped.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal object EpubStoppedLoadingMessage : Log.LogMessage {
    override fun message(): String {
        return ""
    }
}
