/*
 * Turns an ad-free period into text through the duration's toHoursString.
 */
package fi.hs.android.settings

import com.fenravo.android.time.Duration

val HoursBeforeShowingAdsFormatter: (Duration) -> String = { it.toHoursString() }
