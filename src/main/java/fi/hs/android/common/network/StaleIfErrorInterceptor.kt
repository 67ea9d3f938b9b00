/*
 * Serves a request from the network when possible. If that fails, it asks the OkHttp cache for a
 * stored copy of the same request, so stale content can be shown offline.
 */
package fi.hs.android.common.network

import fi.hs.android.common.api.network.CacheControlParams
import okhttp3.Interceptor
import okhttp3.Response

internal class StaleIfErrorInterceptor(
  private val cacheControlParams: Map<String, CacheControlParams>,
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()

    // Holds the network response only if it succeeded; an exception or a non-2xx code leaves it
    // null.
    val errorResponse =
      try {
        chain.proceed(request)
      } catch (e: Exception) {
        logger.debug { "Device offline? ${e.message}" }
        null
      }?.takeIf {
        if (!it.isSuccessful) {
          logger.debug { "Request failed with code ${it.code}" }
          // The failed response is closed before the request is sent a second time.
          it.close()
        }

        it.isSuccessful
      }

    return errorResponse ?: chain.proceed(
      request.newBuilder()
        .apply {
          // With onlyIfCached, OkHttp answers from the cache or returns 504. If no parameters are
          // registered for the URL, the request is resent unchanged.
          cacheControlParams[request.url.toString()]?.createCacheControlParams(null)?.also { cacheBuilder ->
            cacheBuilder.onlyIfCached()
            cacheControl(cacheBuilder.build())
          }
        }.build(),
    )
  }
}
