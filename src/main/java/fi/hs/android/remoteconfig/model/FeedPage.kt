/*
 * A feed page decoded from remote config JSON by a Moshi adapter. When the top bar widget,
 * onboarding card or personalized analytics fields are absent, they fall back to empty lists and
 * false.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
data class FeedPage(
    override val name: String,
    override var description: String?,
    override val id: String,
    override val topBarWidgets: List<RemoteConfig.Page.TopBarWidget> = emptyList(),
    override val splitTestVariant: String?,
    override val feedType: RemoteConfig.Page.FeedType,
    override val url: String,
    override val onboardingCardStack: List<String> = emptyList(),
    val sendPersonalizedAnalytics: Boolean = false,
    override val articleImpressionSource: String?,
) : RemoteConfig.Page.FeedPage() {

    override fun isFeature(featureType: RemoteConfig.Page.FeatureType): Boolean = false

    /**
     * Matches only the feed type this page was configured with, while isFeature always answers
     * false.
     */
    override fun isFeed(feedType: RemoteConfig.Page.FeedType): Boolean = this.feedType == feedType
}
