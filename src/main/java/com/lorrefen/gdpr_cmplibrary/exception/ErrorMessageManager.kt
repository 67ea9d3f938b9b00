package com.lorrefen.gdpr_cmplibrary.exception

import org.json.JSONObject

/**
 * Builds the JSON an error is reported with.
 */
class ErrorMessageManager(private val accountId: Int, private val propertyName: String) {
    fun build(k: ConsentLibExceptionK): String = JSONObject()
        .put("code", k.code)
        .put("description", k.description)
        .put("accountId", accountId)
        .put("propertyHref", propertyName)
        .toString()
}
