/*
 * Describes an ad inside an article and decides whether it shows, based on the article's origin
 * and the reader's subscription.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
data class InArticleAd(
    override val config: AdConfig,
    override val position: Int,
    val visibleIn: Set<RemoteConfig.Ads.ArticleOrigin> = emptySet(),
    val visibleIfSubscribed: Boolean = true
) : RemoteConfig.Ads.InArticleAd {
    /**
     * With the default empty set this returns false for every origin.
     */
    override fun visibleIn(articleOrigin: RemoteConfig.Ads.ArticleOrigin): Boolean = articleOrigin in visibleIn

    /**
     * Example: visibleIfSubscribed false with a subscriber gives true; the default true never
     * hides the ad.
     */
    override fun isHiddenBySubscription(isSubscribed: Boolean): Boolean =
        !visibleIfSubscribed && isSubscribed
}
