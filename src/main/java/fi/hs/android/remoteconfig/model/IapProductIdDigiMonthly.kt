/*
 * Holds the product identifier string that the RemoteConfig.IapProductIdDigiMonthly interface
 * requires.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig

data class IapProductIdDigiMonthly(
    override val productId: String
) : RemoteConfig.IapProductIdDigiMonthly
