package com.lanlerex.userreport.interfaces

/**
 * Told when a survey invitation cannot be fetched: the HTTP status and the error message.
 */
fun interface SurveyErrorCallback {
    fun handle(statusCode: Int, message: String?)
}
