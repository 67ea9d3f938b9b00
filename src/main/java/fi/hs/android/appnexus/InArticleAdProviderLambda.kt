/*
 * Fetches an in-article banner when invoked with the activity, building the inventory code from
 * the article's page category, the placement suffix and adIdSuffix. createInArticleAdSegment
 * always passes null for adIdSuffix.
 */
package fi.hs.android.appnexus

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.AppNexusProvider

internal class InArticleAdProviderLambda(
	private val adProvider: AdProvider,
	private val article: Article,
	private val context: Context,
	private val adConfig: RemoteConfig.Ads.AdConfig,
	private val adIdSuffix: Int?
) : (AppCompatActivity) -> AppNexusProvider.AdResult? {
	override fun invoke(activity: AppCompatActivity): AppNexusProvider.AdResult? {
		val provider = adProvider.getProvider(activity, article.adMetadata)
		// When no provider is returned, the result is null; otherwise the configured sizes are
		// passed on as a list.
		return provider?.getInArticleBannerView(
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
