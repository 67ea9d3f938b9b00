/*
 * Fetches a news-feed banner for the ad's position and sizes from the provider that AdProvider
 * returns for the given metadata and activity, or gives null when no provider is available.
 */
package fi.hs.android.appnexus

import androidx.appcompat.app.AppCompatActivity
import fi.hs.android.common.api.model.Ad
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.AppNexusProvider

internal class NewsFeedAdProviderLambda(
	private val adProvider: AdProvider,
	private val adMetadata: AdMetadata,
	private val ad: Ad
) : (AppCompatActivity) -> AppNexusProvider.AdResult? {
	override fun invoke(activity: AppCompatActivity): AppNexusProvider.AdResult? = adProvider.getProvider(activity, adMetadata)
		?.getNewsFeedBannerView(ad.position, ad.sizes)
}
