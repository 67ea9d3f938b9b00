package fi.hs.android.common.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that logs responses, numbering them with a running counter.
 *
 */
class LoggingInterceptor : Interceptor {
    /**
     * Logging runs only after proceed returns, so a call whose proceed throws is never logged and
     * its exception propagates unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        try {
            // Try to log, but don't prevent the rest of the app from working
            when {
                response.code < 400 -> logger.info { logMessage(response) }
                else -> logger.info { logMessage(response) }
            }
        } catch (e: Exception) {
            logger.error("Logging HTTP response failed", e)
        }
        // The response is returned untouched even when logging throws.
        return response
    }
}
