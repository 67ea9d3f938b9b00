/*
 * Turns an exception's code and description, plus the account and property it was built with, into
 * one JSON string; GDPRConsentLib hands an instance to its LoggerImpl.
 */
package com.lorrefen.gdpr_cmplibrary.exception

import org.json.JSONObject

/**
 * Builds the JSON an error is reported with.
 */
class ErrorMessageManager(private val accountId: Int, private val propertyName: String) {
    fun build(exception: ConsentLibExceptionK): String = JSONObject()
        .put("code", exception.code)
        .put("description", exception.description)
        .put("accountId", accountId)
        .put("propertyHref", propertyName)
        .toString()
}
