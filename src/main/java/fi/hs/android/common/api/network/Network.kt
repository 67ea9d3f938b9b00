package fi.hs.android.common.api.network

import java.io.IOException
import okhttp3.Request

interface Network {
    /**
     * Response means the server answered, split by status into Success or Failure. FailedRequest
     * means no response arrived.
     */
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

        data class FailedRequest(
            val request: Request,
            val e: IOException?
        ) : Result() {
            override fun toString(): String = "FailedRequest(request=$request, e=$e)"
        }
    }

    /**
     * The outcome arrives only through the callback, which gets exactly one Result.
     */
    fun async(request: Request, callback: (Result) -> Unit): Network
    fun sync(request: Request): Result
}
