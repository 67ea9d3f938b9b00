/*
 * Log message object that supplies empty text and takes no input.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Log

internal object PrepareAudiobookEmptyMessage : Log.LogMessage {

    override fun message() = ""
}
