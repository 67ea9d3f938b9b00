/*
 * Builds a verbose log line with the audiobook's disk state, read through the consumer at the
 * moment the message is rendered.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal class DiskStateChangedMessage(private val consumer: AudiobookEventConsumer) : Log.LogMessage {
    override fun message(): String {
        val audiobook = consumer.audiobook
        return "Disk state changed: ${audiobook.diskState}"
    }
}
