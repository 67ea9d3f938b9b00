/*
 * Sends each reported consent library exception as an asynchronous JSON POST to the URL given at
 * construction. The body comes from the error message manager. The call is enqueued on the
 * supplied OkHttp client with an OkHttpCallbackImpl, so error() returns without waiting for the
 * response.
 */
package com.lorrefen.gdpr_cmplibrary.exception

import com.lorrefen.gdpr_cmplibrary.OkHttpCallbackImpl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class LoggerImpl(
    private val networkClient: OkHttpClient,
    private val errorMessageManager: ErrorMessageManager,
    private val url : String
) : Logger {
    override fun error(exception: ConsentLibExceptionK) {
        val mediaType = "application/json".toMediaTypeOrNull()
        val postBody = errorMessageManager.build(exception)
        val requestBody: RequestBody = RequestBody.create(mediaType, postBody)
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .header("Accept", mediaType?.type ?: "")
            .header("Content-Type", mediaType?.type ?: "")
            .build()
        networkClient
            .newCall(request)
            .enqueue(OkHttpCallbackImpl())
    }
}
