/*
 * Rewrites caching headers on every response passing through. If parameters are registered for the
 * request's URL, the server's Cache-Control is replaced.
 */
package fi.hs.android.common.network

import fi.hs.android.common.api.network.CacheControlParams
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that applies [CacheControlParams] to server responses
 */
internal class ResponseCacheInterceptor(
  private val cacheControlParams: Map<String, CacheControlParams>,
) : Interceptor {
  /**
   * @param chain interceptor chain
   * @return response with modified headers
   */
  override fun intercept(chain: Interceptor.Chain): Response =
    with(chain.request()) {
      val response = chain.proceed(this)
      response
        .newBuilder()
        .apply {
          removeHeader("pragma")

          // The lookup uses the full URL string, so a different query string finds no entry and
          // keeps the server's Cache-Control.
          cacheControlParams[url.toString()]?.createCacheControlParams(response)
            ?.build()
            ?.let {
              val cacheControl = it.toString()
              removeHeader("Cache-Control")
              header("Cache-Control", cacheControl)
            }
        }.build()
    }
}
