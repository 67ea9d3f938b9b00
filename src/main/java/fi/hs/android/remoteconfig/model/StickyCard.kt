/*
 * Sticky card entry decoded by Moshi from remote config, where showForApi may be null.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
data class StickyCard(
    override val type: String,
    override val text: String,
    override val showForApi: List<Int>?,
) : RemoteConfig.StickyCard
