/*
 * Uses the locally set ad-free period, or the remote-config one when it is null.
 */
package fi.hs.android.settings

import com.fenravo.android.time.Duration

val HoursBeforeShowingAdsMerger: (Duration?, Duration) -> Duration = { value, configValue ->
    value ?: configValue
}
