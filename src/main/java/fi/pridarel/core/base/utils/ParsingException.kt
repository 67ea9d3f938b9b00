package fi.pridarel.core.base.utils

/**
 * A backend response that could not be read.
 */
open class ParsingException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
