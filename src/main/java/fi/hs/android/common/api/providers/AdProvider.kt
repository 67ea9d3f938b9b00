/*
 * Decides whether an article may show adverts, and owns at most one AppNexusProvider per
 * AdProvider. getProvider creates that provider on first use through the AdFactoryProvider in the
 * Koin root scope, then updates its custom keys on every call. load and destroy forward to it, and
 * destroy clears it so the next getProvider builds a new one.
 */
package fi.hs.android.common.api.providers

import androidx.appcompat.app.AppCompatActivity
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.AppNexusProvider
import org.koin.android.ext.android.getKoin

fun adProvider(
	articleAdLayoutFilters: Set<Article.LayoutModel>,
	articleAdPaidTypeFilters: Set<String>,
	margin: Int,
	width: Int,

) : AdProvider = object : AdProvider {

	override val margin: Int = margin

	override val width: Int = width

	// Null until the first getProvider call and again after destroy, so load and destroy do
	// nothing while it is null.
	private var provider: AppNexusProvider? = null

	// Example: disableAds false and a layout not filtered, but a paidType in
	// articleAdPaidTypeFilters, gives false.
	override fun canArticleHaveAdverts(article: Article): Boolean {
		return !article.adMetadata.disableAds
			&& !articleAdLayoutFilters.contains(article.layoutModel)
			&& !articleAdPaidTypeFilters.contains(article.paidType)
	}

	override fun canArticleHaveAdverts(article: Article, remoteConfig: RemoteConfig): Boolean {
		// A null leiki or kwCont yields an empty list, so no keyword matches and only the base
		// checks decide.
		val categories = article.adMetadata.leiki?.kwCont.orEmpty()
		val forbiddenKeywords = remoteConfig.ads.forbiddenKeywords
		val isForbiddenAd = categories.any { forbiddenKeywords.contains(it) }
		return !isForbiddenAd && canArticleHaveAdverts(article)
	}

	override fun getProvider(activity: AppCompatActivity, metadata: AdMetadata?): AppNexusProvider {
		// The local copy lets the compiler treat the value as non-null after the if, which the
		// mutable property alone would not allow.
		var provider = provider
		if (provider == null) {
			val adFactoryProvider: AdFactoryProvider by lazy {
				activity.getKoin().scopeRegistry.rootScope.get()
			}
			provider = adFactoryProvider.createAppNexusProvider(activity, this)
			this.provider = provider
		}

		// Runs on every call, so a later call overwrites the keys on the shared provider, and
		// metadata may be null.
		provider.setCustomKeys(metadata)

		return provider
	}

	override fun load() {
		provider?.load()
	}

	override fun destroy() {
		provider?.destroy()
		provider = null
	}
}

interface AdProvider {
    val width: Int
    val margin: Int

    fun load()

    fun destroy()

    fun getProvider(activity: AppCompatActivity, metadata: AdMetadata?): AppNexusProvider?

    fun canArticleHaveAdverts(article: Article): Boolean

    fun canArticleHaveAdverts(article: Article, remoteConfig: RemoteConfig): Boolean
}
