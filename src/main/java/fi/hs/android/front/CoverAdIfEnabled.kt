/*
 * Passes the cover ad configuration through only when ads are enabled and the configuration's own
 * enabled flag is set; otherwise, or when it is null, the result is null.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

@Suppress("DEPRECATION")
object CoverAdIfEnabled : (Boolean, RemoteConfig.Ads.CoverAdConfig?) -> RemoteConfig.Ads.CoverAdConfig? {
    override fun invoke(adsEnabled: Boolean, coverAd: RemoteConfig.Ads.CoverAdConfig?): RemoteConfig.Ads.CoverAdConfig? = coverAd
        ?.takeIf { it.enabled }
        ?.takeIf { adsEnabled }
}
