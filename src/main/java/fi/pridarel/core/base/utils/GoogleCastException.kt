package fi.pridarel.core.base.utils

/**
 * exception defaults to null, so a message and showToast flag are enough.
 */
class GoogleCastException(message: String, private val showToast: Boolean, exception: Throwable? = null) : Throwable(message, exception)
