/*
 * Consent library exception whose code is chosen by the caller.
 */
package com.lorrefen.gdpr_cmplibrary.exception

class RenderingAppException(description: String, pCode: String) : ConsentLibExceptionK(description) {
    override val code = pCode
}
