@file:JvmName("NetworkKt")

package fi.hs.android.common.api.network

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

/**
 * Null only if the media type string cannot be parsed.
 */
val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

fun Request.async(network: Network, function: (Network.Result) -> Unit): Network = network.async(this, function)

fun Call.enqueue(callback: (Network.Result) -> Unit) {
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Casts to OkHttp's RealCall to report the request the call was created with.
            callback(Network.Result.FailedRequest(((call as RealCall).originalRequest), e))
        }

        override fun onResponse(call: Call, response: Response) {
            // The response is closed once the callback returns, so the body must be read inside
            // it.
            response.use {
                (
                        if (response.isSuccessful) Network.Result.Response.Success(response, (call as RealCall).originalRequest)
                            else Network.Result.Response.Failure(response, (call as RealCall).originalRequest)
                        ).also(callback)
            }
        }
    })
}

/**
 * The result is discarded; only the request being sent matters.
 */
fun Request.send(network: Network): Network = network.async(this) {}
