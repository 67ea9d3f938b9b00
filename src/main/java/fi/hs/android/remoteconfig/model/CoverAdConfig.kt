/*
 * Remote config cover ad settings, read by CoverAdConfigJsonAdapter; placementSuffix and sizes are
 * required, enabled defaults false, close delay zero, auto-close ten seconds.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import com.squareup.moshi.JsonClass

import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
data class CoverAdConfig(
    override val placementSuffix: String,
    override val sizes: Set<SizeImpl>,
    override val enabled: Boolean = false,
    override val closeButtonDelay: Duration = 0.seconds,
    override val autoCloseDelay: Duration = 10.seconds
) : RemoteConfig.Ads.CoverAdConfig
