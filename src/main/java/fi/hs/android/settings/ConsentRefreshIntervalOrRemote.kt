/*
 * Picks the locally set refresh interval when one is present, otherwise the remote config value.
 */
package fi.hs.android.settings

import com.fenravo.android.time.Duration

internal object ConsentRefreshIntervalOrRemote : (Duration?, Duration) -> Duration {
    override fun invoke(refreshInterval: Duration?, remoteConfigValue: Duration) =
        refreshInterval ?: remoteConfigValue
}
