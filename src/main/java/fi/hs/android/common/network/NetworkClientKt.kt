@file:JvmName("NetworkClientKt")

package fi.hs.android.common.network

import com.fenravo.android.time.Duration
import com.fenravo.android.time.getSeconds
import fi.hs.android.common.api.network.CacheControlParams
import java.util.concurrent.TimeUnit
import mu.KotlinLogging
import okhttp3.CacheControl
import okhttp3.Response

internal val logger = KotlinLogging.logger {}

/**
 * A single counter is shared by every client and advanced per logged response.
 */
internal var counter = 0

/**
 * Returns null unless the params are Overwrite. An explicit maxAge or maxStale wins over the
 * response header, and -1 (no directive) is skipped. For example, a maxAge of 2 hours becomes
 * maxAge(7200, SECONDS).
 */
internal fun CacheControlParams.createCacheControlParams(response: Response?): CacheControl.Builder? {
    if (this !is CacheControlParams.Overwrite) {
        return null
    }

    val builder = CacheControl.Builder()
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
    // Post-increment means the first response is numbered 0.
    val count = counter++
    val request = response.request
    // Produces lines such as "HTTP(  0)   123ms 200   1,234B  GET <url padded to 80>". An unknown
    // length shows as -1B.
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
