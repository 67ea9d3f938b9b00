/*
 * Extracts the consent refresh interval from a remote config's consent section.
 */
package fi.hs.android.settings

import com.fenravo.android.time.Duration
import fi.hs.android.common.api.config.RemoteConfig

internal object ConsentRefreshIntervalFromConfig : (RemoteConfig) -> Duration {
    override fun invoke(config: RemoteConfig) = config.consents.refreshInterval
}
