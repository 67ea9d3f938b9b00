package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

/**
 * With enabled=false and interval=5, displayInterval is 0. With enabled=true and interval=null, it
 * is also 0.
 */
internal data class SoftPaywall(
  override val enabled: Boolean,

  /**
   * Interval for showing the paywall if enabled.
   */
  val interval: Int?,
) : RemoteConfig.SoftPaywall {
  // 0 when disabled or when no interval is set
  override val displayInterval: Int
    get() = if (enabled) interval ?: 0 else 0
}
