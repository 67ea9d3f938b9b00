/*
 * Converts a millisecond count of any Number type to a Duration, truncating fractions through
 * toLong; INSTANCE is a static shared instance.
 */
package fi.hs.android.audioservice

import com.fenravo.android.time.Duration
import com.fenravo.android.time.milliseconds

class PositionExtraReader : (Number) -> Duration {
    override fun invoke(millis: Number): Duration {
        return millis.toLong().milliseconds
    }

    companion object {
        @JvmField
        val INSTANCE = PositionExtraReader()
    }
}
