package com.lorrefen.gdpr_cmplibrary

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Callback of a request whose answer is not needed: the response is closed and failures dropped.
 */
class OkHttpCallbackImpl : Callback {
    override fun onFailure(call: Call, e: IOException) {}

    override fun onResponse(call: Call, response: Response) {
        response.close()
    }
}
