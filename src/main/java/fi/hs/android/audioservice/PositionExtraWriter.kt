/*
 * Turns a Duration back into its raw value as a Long; INSTANCE is a static shared instance.
 */
package fi.hs.android.audioservice

import com.fenravo.android.time.Duration

class PositionExtraWriter : (Duration) -> Long {
    override fun invoke(duration: Duration): Long {
        return duration.value
    }

    companion object {
        @JvmField
        val INSTANCE = PositionExtraWriter()
    }
}
