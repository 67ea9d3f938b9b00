/*
 * Holds the list of in-article ads, which is empty when the JSON omits it.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.config.RemoteConfig

@JsonClass(generateAdapter = true)
internal data class InArticleAds(
    override val ads: List<InArticleAd> = emptyList()
) : RemoteConfig.Ads.InArticleAds
