/*
 * Builds an AdFactoryProvider that captures the filter sets and ad dependencies once and passes
 * them to the factory functions on each call. createAdProvider passes only the two filter sets
 * plus the given margin and width to adProvider. createAppNexusProvider combines the activity and
 * an existing AdProvider with consent, settings, entitlements and build config in
 * appNexusProvider. An AdProvider has to exist before its AppNexusProvider, because the latter
 * takes it as input.
 */
package fi.hs.android.common.api.providers

import androidx.appcompat.app.AppCompatActivity
import fi.hs.android.appnexus.AppNexusAdvertisement
import fi.hs.android.appnexus.appNexusProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.AppNexusProvider
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.state.UserEntitlements

fun adFactoryProvider(
	articleAdLayoutFilters: Set<Article.LayoutModel>,
	articleAdPaidTypeFilters: Set<String>,
	appNexusAdvertisement: AppNexusAdvertisement,
	buildConfigProvider: BuildConfigProvider,
	consentProvider: ConsentProvider,
	settings: Settings,
	userEntitlements: UserEntitlements,

	): AdFactoryProvider = object : AdFactoryProvider {

	// Each call returns a new AdProvider, since nothing is cached here.
	override fun createAdProvider(margin: Int, width: Int): AdProvider =
		adProvider(
			articleAdLayoutFilters,
			articleAdPaidTypeFilters,
			margin,
			width
		)

	override fun createAppNexusProvider(
		activity: AppCompatActivity,
		adProvider: AdProvider
	): AppNexusProvider =
		appNexusProvider(
			activity = activity,
			consentProvider = consentProvider,
			settings = settings,
			appNexusAdvertisement = appNexusAdvertisement,
			adProvider = adProvider,
			userEntitlements = userEntitlements,
			buildConfigProvider = buildConfigProvider,
		)
}

/**
 * adProvider's getProvider resolves this from the Koin root scope to create its AppNexusProvider.
 */
interface AdFactoryProvider {
    fun createAdProvider(margin: Int, width: Int): AdProvider
    fun createAppNexusProvider(activity: AppCompatActivity, adProvider: AdProvider): AppNexusProvider
}
