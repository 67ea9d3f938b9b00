/*
 * Carries the ad settings of a remote config and widens a layout-space array using a chosen
 * screen-height factor. Equality, hashing and toString are written by hand over all seven
 * properties. Since the middle-ad property is always null, two instances that differ only in the
 * middle-ad argument compare equal.
 */
package fi.hs.android.remoteconfig.model

import fi.hs.android.common.api.config.RemoteConfig
import kotlin.math.max

class Ads(
    override val inArticleAds: RemoteConfig.Ads.InArticleAds,
    override val articleBottomAd: RemoteConfig.Ads.AdConfig?,
    articleMiddleAd: RemoteConfig.Ads.AdConfig?,
    override val coverAd: RemoteConfig.Ads.CoverAdConfig?,
    override val forbiddenKeywords: Set<String>,
    override val lazyLoadingScreenHeightsBeforeLoadingArticles: Double,
    override val lazyLoadingScreenHeightsBeforeLoadingFeeds: Double
) : RemoteConfig.Ads {
    // The middle ad is always left unset, whatever is passed in.
    override val articleMiddleAd: RemoteConfig.Ads.AdConfig? = null

    /**
     * The caller chooses the factor through screenHeights, for example one of the two lazy-loading
     * fields. The array must have at least two elements, or indexing throws.
     */
    override fun calculateExtraLayoutSpace(
        multiplier: Int,
        extraLayoutSpace: IntArray,
        screenHeights: (RemoteConfig.Ads) -> Double
    ) {
        // The product is truncated toward zero, so 1.5 screen heights times 1000 gives 1500.
        val extraSpace = (screenHeights(this) * multiplier).toInt()

        // Each slot only grows: with 1500, an array of [1200, 1800] becomes [1500, 1800].
        extraLayoutSpace[0] = max(
            extraLayoutSpace[0],
            extraSpace
        )
        extraLayoutSpace[1] = max(
            extraLayoutSpace[1],
            extraSpace
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ads) return false

        if (inArticleAds != other.inArticleAds) return false
        if (articleBottomAd != other.articleBottomAd) return false
        if (articleMiddleAd != other.articleMiddleAd) return false
        if (coverAd != other.coverAd) return false
        if (forbiddenKeywords != other.forbiddenKeywords) return false
        // Double.equals is used instead of ==, so NaN matches NaN and 0.0 differs from -0.0, which
        // keeps equality consistent with Double.hashCode.
        if (!lazyLoadingScreenHeightsBeforeLoadingArticles.equals(other.lazyLoadingScreenHeightsBeforeLoadingArticles))
            return false
        if (!lazyLoadingScreenHeightsBeforeLoadingFeeds.equals(other.lazyLoadingScreenHeightsBeforeLoadingFeeds))
            return false

        return true
    }

    /**
     * Combines fields with the multiplier 31 in the same order as equals; null optional members
     * contribute 0.
     */
    override fun hashCode(): Int {
        var result = inArticleAds.hashCode()
        result = 31 * result + (articleBottomAd?.hashCode() ?: 0)
        result = 31 * result + (articleMiddleAd?.hashCode() ?: 0)
        result = 31 * result + (coverAd?.hashCode() ?: 0)
        result = 31 * result + forbiddenKeywords.hashCode()
        result = 31 * result + lazyLoadingScreenHeightsBeforeLoadingArticles.hashCode()
        result = 31 * result + lazyLoadingScreenHeightsBeforeLoadingFeeds.hashCode()
        return result
    }

    override fun toString() =
        "Ads(" +
                "inArticleAds=$inArticleAds, " +
                "articleBottomAd=$articleBottomAd, " +
                "articleMiddleAd=$articleMiddleAd, " +
                "coverAd=$coverAd, " +
                "forbiddenKeywords=$forbiddenKeywords, " +
                "lazyLoadingScreenHeightsBeforeLoadingArticles=" +
                "$lazyLoadingScreenHeightsBeforeLoadingArticles, " +
                "lazyLoadingScreenHeightsBeforeLoadingFeeds=" +
                "$lazyLoadingScreenHeightsBeforeLoadingFeeds" +
                ")"
}
