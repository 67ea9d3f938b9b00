/*
 * Cache-control overrides, where Overwrite derives maxStale as the stale time left beyond max-age.
 */
package fi.hs.android.common.api.network

import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds

sealed class CacheControlParams {
    companion object {
        val MAX_AGE = Int.MAX_VALUE.seconds
        val MAX_STALE = Int.MAX_VALUE.seconds
    }

    data class Overwrite(
        val maxAge: Duration?,
        val maxStaleDuration: Duration?
    ) : CacheControlParams() {
        companion object {
            val MAX = Overwrite(MAX_AGE, MAX_STALE)
        }

        val maxStale = when {
            // Example: maxAge 60 s with maxStaleDuration 300 s gives a maxStale of 240 s. A
            // shorter stale duration gives 0, and a null maxAge leaves maxStaleDuration unchanged.
            maxAge != null && maxStaleDuration != null -> Duration((maxStaleDuration.value - maxAge.value).coerceAtLeast(0.seconds.value))
            else -> maxStaleDuration
        }

        override fun toString(): String = "Overwrite(maxAge=$maxAge, maxStaleDuration=$maxStaleDuration)"
    }
}
