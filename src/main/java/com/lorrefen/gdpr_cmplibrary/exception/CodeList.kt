/*
 * Holds constant string codes for reported errors; ErrorMessageManager writes an exception's code
 * into the report under "code".
 */
package com.lorrefen.gdpr_cmplibrary.exception

/**
 * The codes errors are reported under.
 */
object CodeList {
    const val INVALID_RESPONSE_WEB_MESSAGE = "sp_metric_invalid_response_web_message"
    const val RESOURCE_NOT_FOUND = "sp_metric_resource_not_found"
    const val UNABLE_TO_LOAD_JS_RECEIVER = "sp_metric_unable_to_load_jsreceiver"
    const val WEB_VIEW_ERROR = "sp_metric_web_view_error"
}
