/*
 * Fetches an article banner when invoked with the activity. It asks AdProvider for an AppNexus
 * provider for the article's ad metadata and builds an inventory code from the page category, the
 * placement suffix and the optional index.
 */
package fi.hs.android.appnexus

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.AppNexusProvider

internal class ArticleAdSegmentProviderLambda(
	private val adProvider: AdProvider,
	private val article: Article,
	private val context: Context,
	private val adConfig: RemoteConfig.Ads.AdConfig,
	private val adIdSuffix: Int?
) : (AppCompatActivity) -> AppNexusProvider.AdResult? {
	override fun invoke(activity: AppCompatActivity): AppNexusProvider.AdResult? {
		val provider = adProvider.getProvider(activity, article.adMetadata)
		// When no provider is returned, the result is null and no banner is requested; the
		// configured sizes are passed on as a list.
		return provider?.getArticleBannerView(
			provider.getInventoryCode(
				context,
				article.adMetadata.pageCategory,
				adConfig.placementSuffix,
				adIdSuffix
			),
			adConfig.sizes.toList()
		)
	}
}
