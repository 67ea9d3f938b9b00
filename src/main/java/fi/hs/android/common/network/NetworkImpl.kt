/*
 * Adapts a NetworkClient to the Network interface by turning each request outcome into a
 * Network.Result: FailedRequest for an error, Response.Failure for a failed response and
 * Response.Success otherwise. In async, which of the three callbacks the client calls decides the
 * result kind. In sync, the call runs on the calling thread.
 */
package fi.hs.android.common.network

import fi.hs.android.common.api.network.Network
import java.io.IOException
import okhttp3.Request

internal class NetworkImpl(
    private val client: NetworkClient,
) : Network {

    override fun async(request: Request, callback: (Network.Result) -> Unit): Network {
        client.request(
            request,
            { _, error ->
                callback(Network.Result.FailedRequest(request, error))
            },
            { response ->
                callback(Network.Result.Response.Failure(response, request))
            },
            { response ->
                callback(Network.Result.Response.Success(response, request))
            },
        )
        // Returns itself, so the caller can chain another call on the same instance.
        return this
    }

    override fun sync(request: Request): Network.Result {
        return try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                Network.Result.Response.Success(response, request)
            } else {
                Network.Result.Response.Failure(response, request)
            }
        } catch (error: IOException) {
            // Only IOException becomes FailedRequest; any other exception from execute reaches the
            // caller.
            Network.Result.FailedRequest(request, error)
        }
    }
}
