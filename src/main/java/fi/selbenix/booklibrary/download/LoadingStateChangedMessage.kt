/*
 * Builds a verbose log line showing the audiobook's loading state, read through the consumer when
 * the message is rendered.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal class LoadingStateChangedMessage(private val consumer: AudiobookEventConsumer) : Log.LogMessage {
    override fun message(): String {
        val audiobook = consumer.audiobook
        return "Loading state changed: ${audiobook.loadingState}"
    }
}
