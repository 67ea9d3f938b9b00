package fi.pridarel.core.base.utils

/**
 * cause defaults to null, so a message and showToast flag are enough.
 */
class GoogleCastException(message: String, private val showToast: Boolean, cause: Throwable? = null) : Throwable(message, cause)
