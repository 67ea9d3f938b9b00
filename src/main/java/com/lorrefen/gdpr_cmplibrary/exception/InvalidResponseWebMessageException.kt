/*
 * Consent library exception with the fixed INVALID_RESPONSE_WEB_MESSAGE code, taking a description
 * and an optional cause.
 */
package com.lorrefen.gdpr_cmplibrary.exception

class InvalidResponseWebMessageException : ConsentLibExceptionK {
    override val code = CodeList.INVALID_RESPONSE_WEB_MESSAGE

    constructor(description: String) : super(description)
    constructor(e: Throwable?, description: String) : super(description, e)
}
