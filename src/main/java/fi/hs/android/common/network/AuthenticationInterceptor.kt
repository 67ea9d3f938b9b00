/*
 * Adds a sign-in header to requests whose URL carries SNAP_AUTH, waiting a bounded time for the
 * token. It hands back the response with its request URL set back to the original one.
 */
package fi.hs.android.common.network

import com.fenravo.android.SyncResult
import com.fenravo.android.isNull
import com.fenravo.android.sync
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.auth.SafeManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * How long a request waits for a sign-in token before it goes without one.
 */
internal val TOKEN_FETCH_TIMEOUT = 10.seconds

class AuthenticationInterceptor(val safeManager: SafeManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Requests carrying SNAP_AUTH get the token as a header; the original URL is restored on the response
        val snapAuth = request.url.queryParameter("SNAP_AUTH").isNull
        // url stays null when snapAuth is true, and then the request passes through untouched.
        val url = request.url.takeUnless { snapAuth }
        if (url != null) {
            // The marker parameter is stripped before sending, so the outgoing request does not
            // carry it.
            val snapAuthlessUrl = url.newBuilder()
                .removeAllQueryParameters("SNAP_AUTH")
                .build()
            request = request
                .newBuilder()
                .url(snapAuthlessUrl)
                .let { safeUrl ->
                    val result = sync("AuthenticationInterceptor.token", TOKEN_FETCH_TIMEOUT) {
                        // done is the callback that ends the wait; if it is not reached within
                        // TOKEN_FETCH_TIMEOUT, the result is Timeout.
                        safeManager.token(false, this::done)
                    }.let {
                        when (it) {
                            SyncResult.Timeout -> null
                            is SyncResult.Completed -> it.value
                        }
                    }

                    // With no token, from a timeout or a null value, the request goes out without
                    // the header but still without SNAP_AUTH.
                    result?.let { safeUrl.addHeader("SNDP-Authorization", it) } ?: safeUrl
                }
                .build()
        }
        val response = chain.proceed(request)
        if (url != null) {
            return response.newBuilder()
                .request(response.request.newBuilder().url(url).build())
                .build()
        }
        return response
    }
}
