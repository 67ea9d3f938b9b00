/*
 * Consent library exception with fixed RESOURCE_NOT_FOUND code, wrapping an optional cause.
 */
package com.lorrefen.gdpr_cmplibrary.exception

class ResourceNotFoundException(e:Throwable?, msg:String) : ConsentLibExceptionK(msg, e) {
    override val code = CodeList.RESOURCE_NOT_FOUND
}
