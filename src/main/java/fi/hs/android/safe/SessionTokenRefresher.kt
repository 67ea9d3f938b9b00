package fi.hs.android.safe

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.config.Endpoints
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.enqueue
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.safe.model.SessionTokenResponse
import java.net.HttpURLConnection
import mu.KotlinLogging
import okhttp3.OkHttpClient
import okhttp3.Request

private val logger = KotlinLogging.logger {}

class SessionTokenRefresher(
    moshi: Moshi,
    val urlUtils: UrlUtils,
    val httpClient: OkHttpClient
) {
    val sessionTokenResponseAdapter: JsonAdapter<SessionTokenResponse> =
        moshi.adapter(SessionTokenResponse::class.java)

    /**
     * Builds a request for the endpoint that urlSelector picks from Endpoints, such as
     * sessionTokenUrlSelector or logoutUrlSelector.
     */
    fun request(refreshToken: String, urlSelector: Endpoints.() -> String) =
        Request.Builder().also {
            it.finalUrl(urlUtils.getUrl { urlSelector() })
            // The refresh token is sent in this header rather than in the URL.
            it.header("x-sndp-refresh", refreshToken)
        }.build()

    // Endpoint used to refresh the session token
    internal val sessionTokenUrlSelector: Endpoints.() -> String = { safe.sessionToken }

    // Endpoint used to discard the session
    internal val logoutUrlSelector: Endpoints.() -> String = { safe.logout }

    /**
     * A discard result is only logged and never passed on, so logging out does not depend on it.
     */
    internal val logDiscardedResult: (Network.Result) -> Unit = { result ->
        logger.debug { "Session discard result: $result" }
    }

    // Maps the network result of a refresh request to a refresh result: a 400 response
    // or an unreadable body means logging out, other failures are retried later
    internal fun sessionTokenRefreshHandler(callback: (result: Result) -> Unit): (Network.Result) -> Unit =
        { result ->
            callback(
                when (result) {
                    is Network.Result.FailedRequest -> Result.RetryLater
                    is Network.Result.Response.Failure -> when (result.response.code) {
                        // Only a 400 ends the session. Every other status, including 401 and 5xx,
                        // is treated as temporary and retried.
                        HttpURLConnection.HTTP_BAD_REQUEST -> Result.LogOut
                        else -> Result.RetryLater
                    }
                    is Network.Result.Response.Success ->
                        result.response.body?.source()
                            ?.let {
                                try {
                                    sessionTokenResponseAdapter.fromJson(it)
                                } catch (e: JsonDataException) {
                                    null
                                } catch (e: JsonEncodingException) {
                                    null
                                }
                            }
                            ?.let { Result.Ok(it) }
                            ?: Result.LogOut
                }
            )
        }

    /**
     * Asks for a new session token with the refresh token; the result arrives off the main thread.
     */
    fun refresh(refreshToken: String, callback: (result: Result) -> Unit) =
        httpClient.newCall(request(refreshToken, sessionTokenUrlSelector)).enqueue(sessionTokenRefreshHandler(callback))

    /**
     * Ends the session of the refresh token on the server.
     */
    fun discard(refreshToken: String) =
        httpClient.newCall(request(refreshToken, logoutUrlSelector)).enqueue(logDiscardedResult)

    /**
     * Ok carries the parsed token response, RetryLater keeps the session, and LogOut ends it.
     */
    sealed class Result {
        data class Ok(val response: SessionTokenResponse) : Result()
        object RetryLater : Result()
        object LogOut : Result()
    }
}
