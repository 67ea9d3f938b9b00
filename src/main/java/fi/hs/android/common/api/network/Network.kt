/*
 * Reports each HTTP exchange as a Result. A Success or Failure wraps a response according to its
 * status, and a FailedRequest covers the case where no response came. Extensions turn an OkHttp
 * Call callback into a Result and send a Request through a Network, with or without a handler.
 */
package fi.hs.android.common.api.network

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

interface Network {
    sealed class Result {
        sealed class Response : Result() {
            data class Success(
                val response: okhttp3.Response,
                val request: Request
            ) : Response() {
                override fun toString(): String = "Success(response=$response, request=$request)"
            }

            data class Failure(
                val response: okhttp3.Response,
                val request: Request
            ) : Response() {
                override fun toString(): String = "Failure(response=$response, request=$request)"
            }
        }

        /**
         * Because e is nullable, handlers must not assume that an exception is present.
         */
        data class FailedRequest(
            val request: Request,
            val e: IOException?
        ) : Result() {
            override fun toString(): String = "FailedRequest(request=$request, e=$e)"
        }
    }

    fun async(request: Request, callback: (Result) -> Unit): Network
    fun sync(request: Request): Result
}

val MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaTypeOrNull()

fun Request.async(network: Network, function: (Network.Result) -> Unit): Network = network.async(this, function)

/**
 * Both branches cast the call to OkHttp's RealCall to recover the original request, so this works
 * only on calls of that class.
 */
fun Call.enqueue(callback: (Network.Result) -> Unit) {
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            callback(Network.Result.FailedRequest(((call as RealCall).originalRequest), e))
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response once the callback returns, so the body must be read inside
            // the callback. Non-2xx statuses become Failure.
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
 * Sends the request with an empty callback, so the result, including any failure, is dropped.
 */
fun Request.send(network: Network): Network = network.async(this) {}
