/*
 * Holds the four optional texts of a release card; the annotation makes Moshi generate its JSON
 * adapter.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
data class ReleaseCard(
    override val text: String?,
    override val title: String?,
    override val buttonText: String?,
    override val buttonUrl: String?,
) : RemoteConfig.ReleaseCard
