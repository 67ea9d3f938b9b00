/*
 * Builds a verbose log line with the audiobook's presentation state, taken from the consumer's
 * audiobook at the moment the message is rendered.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.common.Log

internal class PresentationStateChangedMessage(private val consumer: AudiobookEventConsumer) : Log.LogMessage {
    override fun message(): String {
        val audiobook = consumer.audiobook
        return "Presentation state changed: ${audiobook.presentationState}"
    }
}
