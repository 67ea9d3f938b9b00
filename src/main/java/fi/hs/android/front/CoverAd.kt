/*
 * Picks the cover ad configuration out of the remote config's ads section.
 */
package fi.hs.android.front

import fi.hs.android.common.api.config.RemoteConfig

object CoverAd : (RemoteConfig) -> RemoteConfig.Ads.CoverAdConfig? {
    override fun invoke(config: RemoteConfig): RemoteConfig.Ads.CoverAdConfig? = config.ads.coverAd
}
