package com.lorrefen.gdpr_cmplibrary.exception

/**
 * Reports errors of the consent library.
 */
interface Logger {
    fun error(exception: ConsentLibExceptionK)
}
