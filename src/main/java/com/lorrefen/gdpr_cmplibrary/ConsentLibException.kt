package com.lorrefen.gdpr_cmplibrary

/**
 * An error of the consent library, passed to the app's onError callback.
 */
open class ConsentLibException(message: String, cause: Throwable? = null) : RuntimeException(message, cause) {
    val consentLibErrorMessage: String = message
}
