/*
 * Builds one OkHttp client and exposes it as a call factory and as a callback-based async request
 * helper. The constructor creates an optional disk cache. It then chains application interceptors
 * for logging and stale-if-error, and network interceptors for user agent, response caching and
 * authentication. Both caching interceptors share the cacheControlParams map. Top-level helpers
 * turn CacheControlParams into OkHttp cache directives and format one log line per response.
 */
package fi.hs.android.common.network

import com.fenravo.android.extensions.logi
import com.fenravo.android.time.Duration
import com.fenravo.android.time.getSeconds
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.common.UserAgentInterceptor
import fi.hs.android.common.api.network.CacheControlParams
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import mu.KotlinLogging
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall

open class NetworkClient(
    safeManager: SafeManager,
    userAgentInterceptor: UserAgentInterceptor,
    cacheDirectory: File,
    cacheSize: Int,
) : Call.Factory {

    val client: OkHttpClient

    // for each URL, override caching and return earlier response if refreshing fails due to offline state
    val cacheControlParams = mutableMapOf<String, CacheControlParams>()

    /**
     * If the directory is unusable the cache is null, and the client runs without an HTTP cache.
     */
    val cache: Cache? = try {
        // Create HTTP cache
        Cache(cacheDirectory, cacheSize.toLong())
            .logi(logger) { "HTTP cache created at: ${this.directory}" }
    } catch (ignore: Exception) {
        // Cache directory was inaccessible
        logger.error { "Cannot create HTTP cache at $cacheDirectory" }
        null
    }

    override fun newCall(request: Request): Call {
        return client.newCall(request)
    }

    /**
     * Kotlin initializes members in declaration order, so this block must stay below
     * cacheControlParams and cache, or it would read them before they are set.
     */
    init {
        // The connection pool below keeps zero idle connections, so idle connections are not kept
        // for reuse.
        val okHttpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(userAgentInterceptor)
            .addNetworkInterceptor(ResponseCacheInterceptor(cacheControlParams))
            .addNetworkInterceptor(AuthenticationInterceptor(safeManager))
            .apply {
                // Application interceptors run once per call, cache hits included, while the
                // network interceptors above run only when a request reaches the network.
                interceptors().add(LoggingInterceptor())
                interceptors().add(StaleIfErrorInterceptor(cacheControlParams))
            }
            .connectTimeout(HTTP_CONNECT_TIMEOUT.value, HTTP_CONNECT_TIMEOUT.timeUnit)
            .readTimeout(HTTP_READ_TIMEOUT.value, HTTP_READ_TIMEOUT.timeUnit)
            .connectionPool(ConnectionPool(0, 5, TimeUnit.MINUTES))
            .cache(cache)

        client = okHttpClient.build()
    }

    /**
     * Callbacks run on OkHttp dispatcher threads, and one of the three fires per call.
     */
    fun request(
        request: Request,
        onFailedRequestCallback: (Request, IOException) -> Unit,
        onErrorResponseCallback: (Response) -> Unit,
        onSuccessCallback: (Response) -> Unit
    ) {
        // use enqueue here, async calls can potentially block whole dispatcher pool if many of the requests stall at the same time
        (newCall(request) as RealCall).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                logger.error { "async request failed ${call.request().url}" }
                // This is the request as passed to newCall, before any interceptor rewrote it.
                onFailedRequestCallback((call as RealCall).originalRequest, e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response when the callback returns, so callbacks must read the
                // body before returning.
                response.use {
                    // Codes 200 to 299 count as success, and any other code goes to
                    // onErrorResponseCallback.
                    if (response.isSuccessful) {
                        onSuccessCallback(response)
                    } else {
                        onErrorResponseCallback(response)
                    }
                }
            }
        })
    }
}

internal val logger = KotlinLogging.logger {}

internal var counter = 0

/**
 * Returns null unless the params are Overwrite. Each directive comes from the params value or, if
 * that is unset, from the response's own header.
 */
internal fun CacheControlParams.createCacheControlParams(response: Response?): CacheControl.Builder? {
    if (this !is CacheControlParams.Overwrite) {
        return null
    }

    val builder = CacheControl.Builder()
    // OkHttp reports -1 when there is no max-age, so only non-negative values are used. With no
    // maxAge and "max-age=300", this gives 300 seconds.
    val age: Duration? = maxAge ?: response?.let {
        it.cacheControl.maxAgeSeconds.let { sec ->
            if (sec >= 0) sec.getSeconds() else null
        }
    }
    // Seconds are clamped to the Int range before handing them to OkHttp
    age?.let {
        builder.maxAge(
            it.toSeconds.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(),
            TimeUnit.SECONDS
        )
    }

    // An explicit maxStale wins, then the response's non-negative max-stale; otherwise no
    // directive is set.
    val stale = maxStale ?: response?.let {
        it.cacheControl.maxStaleSeconds.let { sec ->
            if (sec >= 0) sec.getSeconds() else null
        }
    }

    stale?.let {
        builder.maxStale(
            it.toSeconds.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt(),
            TimeUnit.SECONDS
        )
    }

    return builder
}

val HTTP_CONNECT_TIMEOUT = 60.getSeconds()
val HTTP_READ_TIMEOUT = 60.getSeconds()

internal fun logMessage(response: Response): String {
    val count = counter++
    val request = response.request
    // Response 7 taking 123 ms with a 1234-byte body gives "HTTP(  7)   123ms 200   1,234B  GET "
    // followed by the URL. A missing body prints 0B, and digit grouping follows the default
    // locale.
    return "HTTP(${String.format("%3d", count)}) ${
        response
            .run { receivedResponseAtMillis - sentRequestAtMillis }
            .run { String.format("%5s", toString()) }
    }ms ${response.code} ${
        (response.body?.run { contentLength() } ?: 0L)
            .run { String.format("%,7dB", this) }
    } ${request.method.run { String.format("%4s", this) }} ${
        request.url.toString().run { String.format("%-80s", this) }
    } ${response.protocol} cache:${response.cacheControl} cache:${response.cacheResponse?.run { "HIT" } ?: "MISS"}"
}
