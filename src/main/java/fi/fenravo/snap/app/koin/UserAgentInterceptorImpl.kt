/*
 * Adds a User-Agent header to every outgoing OkHttp request, using a string built once from the
 * context at construction and reused for each call.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import fi.hs.android.common.api.common.UserAgentInterceptor
import fi.hs.android.common.network.getDefaultUserAgent
import okhttp3.Interceptor
import okhttp3.Response

/*
 * Implements the [UserAgentInterceptor]
 *
 * @param context The context used to build the default user agent
 */
internal class UserAgentInterceptorImpl(
        context: Context
) : UserAgentInterceptor {

    private val userAgent: String = context.getDefaultUserAgent()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // The header call replaces any User-Agent value already on the request rather than adding
        // a second one.
        requestBuilder.header("User-Agent", userAgent)
        return chain.proceed(requestBuilder.build())
    }

}
