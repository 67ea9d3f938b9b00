/*
 * Formats a refresh interval as text through its toHoursString conversion.
 */
package fi.hs.android.settings

import com.fenravo.android.time.Duration

internal object ConsentRefreshIntervalHours : (Duration) -> String {
    override fun invoke(interval: Duration) =
        interval.toHoursString()
}
