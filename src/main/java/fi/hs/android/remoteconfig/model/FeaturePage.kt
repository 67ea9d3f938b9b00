/*
 * A feature page from remote config that matches only its own feature type and never any feed
 * type. topBarWidgets defaults to an empty list, and description is its only mutable property.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
data class FeaturePage(
    override val name: String,
    override var description: String?,
    override val id: String,
    override val topBarWidgets: List<RemoteConfig.Page.TopBarWidget> = emptyList(),
    override val splitTestVariant: String?,
    override val featureType: RemoteConfig.Page.FeatureType,
) : RemoteConfig.Page.FeaturePage() {

    override fun isFeature(featureType: RemoteConfig.Page.FeatureType): Boolean = this.featureType == featureType

    override fun isFeed(feedType: RemoteConfig.Page.FeedType): Boolean = false
}
