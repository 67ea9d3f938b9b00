/*
 * Consent library exception with the fixed WEB_VIEW_ERROR code, taking a description and optional
 * cause.
 */
package com.lorrefen.gdpr_cmplibrary.exception

class WebViewException : ConsentLibExceptionK{
    override val code = CodeList.WEB_VIEW_ERROR

    constructor(description: String) : super(description)
    constructor(e: Throwable?, description: String) : super(description, e)
}
