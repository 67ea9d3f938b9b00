package com.lorrefen.gdpr_cmplibrary.exception

import com.lorrefen.gdpr_cmplibrary.ConsentLibException

/**
 * A consent library error with the code it is reported under.
 */
abstract class ConsentLibExceptionK(val description: String, cause: Throwable? = null) :
    ConsentLibException(description, cause) {
    abstract val code: String
}
