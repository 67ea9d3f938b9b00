/*
 * Parsing exception for stream previews that carries only a message.
 */
package fi.pridarel.core.base.utils

/**
 * Always passes null as the cause.
 */
class StreamPreviewException(message: String?) : ParsingException(message, null)
