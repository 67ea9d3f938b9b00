/*
 * Hands out a sign-in token kept in preferences under "token" and "expires". When that token is
 * missing or expired, it fetches a fresh one from the URL chosen by TokenRefresherRichieUrl.
 * Callers that arrive while a fetch is pending are queued in calls. responseHandler stores the
 * parsed result and answers every queued caller on the UI thread. Both methods lock the same
 * instance, and a logout clears the stored token.
 */
package fi.hs.android.common.laneContentService

import android.content.Context
import com.fenravo.android.extensions.timestampOptPreference
import com.fenravo.android.runInUi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.async
import fi.hs.android.common.api.network.finalUrl
import okhttp3.Request
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.Data2

class TokenRefresher(
    moshi: Moshi,
    val network: Network,
    safe: Safe,
    val urlUtils: UrlUtils,
    context: Context
) {
    /**
     * Null means no request is in flight; non-null is the queue of callbacks waiting for the one
     * pending response.
     */
    var calls: List<(String?) -> Unit>? = null
    val responseAdapter: JsonAdapter<RichieTokenResponse> =
        moshi.adapter(RichieTokenResponse::class.java)

    private val factory = createObservablePreferenceFactory(context, "TokenRefresher")

    private val tokenRefresherFactory =
        factory.stringOptPreference("token")
            .twoWayJoin(
                factory.timestampOptPreference("expires"),
                { value, elapsed ->
                    when {
                        // A token is read back only when both preferences are set; otherwise it
                        // reads as null and token() fetches.
                        value != null && elapsed != null ->
                            RichieTokenResponse(value, -elapsed.elapsed.toSeconds)
                        else ->
                            null
                    }
                },
                { _, response ->
                    Data2(response?.richieToken, response?.expires)
                }
            )

    private var token: RichieTokenResponse? by tokenRefresherFactory

    private val logoutSubscription = safe.isLoggedInObservable.onChange {
        if (!it) {
            // Clears the stored pair so the next token() call fetches anew.
            token = null
        }
    }

    /**
     * Gives the stored token while it is valid; otherwise fetches a new one, with one request for
     * all callers that ask meanwhile.
     */
    fun token(callback: (String?) -> Unit) {
        synchronized(this@TokenRefresher) {
            val current = token
            if (current != null && !current.expires.inPast) {
                runInUi { callback(current.richieToken) }
                return
            }
            val pending = calls
            // Appended before the check, so the caller that starts the request is answered too; a
            // later caller sees a non-null queue and only waits.
            calls = pending.orEmpty() + callback
            if (pending == null) {
                Request.Builder()
                    .finalUrl(urlUtils.getUrl(rawUrlGetter = TokenRefresherRichieUrl))
                    .get()
                    .build()
                    .async(network, ::responseHandler)
            }
        }
    }

    fun responseHandler(result: Network.Result) {
        synchronized(this@TokenRefresher) {
            val response = when (result) {
                is Network.Result.Response.Success -> result.response.body
                    ?.source()
                    ?.let { try { responseAdapter.fromJson(it) } catch (e: Exception) { null } }
                is Network.Result.FailedRequest,
                is Network.Result.Response.Failure -> null
            }

            // A failed or unparseable response stores null, which clears any old token so the next
            // call retries.
            token = response

            calls?.let { calls -> runInUi { calls.forEach { it(response?.richieToken) } } }
            // The queue was already captured for delivery; resetting it lets the next call on an
            // expired token start a new request.
            this@TokenRefresher.calls = null
        }
    }
}
