/*
 * Consent library exception with the fixed UNABLE_TO_LOAD_JS_RECEIVER code, taking a description
 * and optional cause.
 */
package com.lorrefen.gdpr_cmplibrary.exception

class UnableToLoadJSReceiverException : ConsentLibExceptionK{
    override val code = CodeList.UNABLE_TO_LOAD_JS_RECEIVER

    constructor(description: String) : super(description)
    constructor(e: Throwable?, description: String) : super(description, e)
}
