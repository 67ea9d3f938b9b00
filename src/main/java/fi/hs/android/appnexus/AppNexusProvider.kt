/*
 * Builds an AppNexusProvider object around one SKMultiAdProviderAppNexus. It hands out banner and
 * interstitial ad results and writes targeting data into the multi-ad request before each load.
 * Construction sets up the global configuration, clears stored GDPR preferences and decides
 * whether Garleren and KRUX keywords are used. It also subscribes to consent and settings flows,
 * and each emission rewrites the configuration and calls load(). setCustomKeys() fills
 * customKeyValues and leiki, which load() later turns into keywords, so it must run before load()
 * for new metadata to reach a request. destroy() unregisters the provider, destroys banner AdViews
 * and empties the cache, after which load() does nothing.
 */
package fi.hs.android.appnexus

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.appnexus.opensdk.ANGDPRSettings
import com.appnexus.opensdk.AdView
import com.appnexus.opensdk.NativeAdRequest
import com.appnexus.opensdk.SDKSettings
import com.fenravo.android.extensions.getAppVersionName
import fi.hs.android.common.api.common.Size
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.AppNexusProvider
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.state.UserEntitlements
import fi.fenravo.kit.sanomakit_advertisement.model.SKAppNexusGlobalConfiguration
import fi.fenravo.kit.sanomakit_advertisement.providers.SKMultiAdProviderAppNexus
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_base.InitializationException
import fi.fenravo.kit.sanomakit_base.SKLogger
import fi.fenravo.kit.sanomakit_base.FenravoKit
import fi.fenravo.kit.sanomakit_base.consent.ConsentManager
import fi.fenravo.kit.sanomakit_base.util.LocationCollector
import fi.fenravo.kit.sanomakit_garleren.GarlerenManager
import mu.KotlinLogging

/**
 * A counter to distinguish between log messages referencing different providers.
 *
 */
private var providerCount = 0

/**
 * Logger for the log messages of the AppNexus providers
 *
 */

/**
 * Creates an AppNexus provider
 *
 * @param activity The current activity
 * @param consentProvider provides SPAD status
 * @param settings provides Appnexus settings
 * @param appNexusAdvertisement AppNexus advert builder
 * @param adProvider adProvider to fetch size, margin
 * @param userEntitlements to get subscription info
 * @param buildConfigProvider to get build type
 */
fun appNexusProvider(
    activity: AppCompatActivity,
    consentProvider: ConsentProvider,
    settings: Settings,
    appNexusAdvertisement: AppNexusAdvertisement,
    adProvider: AdProvider,
    userEntitlements: UserEntitlements,
    buildConfigProvider: BuildConfigProvider
): AppNexusProvider = object : AppNexusProvider {

    override val provider: SKMultiAdProviderAppNexus
    // Set to true only as the last step of init and to false in destroy(); load() checks it first,
    // so any load() call made before init finishes or after destroy() returns without loading.
    override var isInitialized: Boolean

    // Takes the file-level counter and then increments it, so the first provider created is 0 and
    // the next is 1; the value only tags debug log lines.
    private val providerId = providerCount++
    private val appMemberId = activity.resources.getInteger(R.integer.appnexus_member_id)
    // Cache of ad results keyed by inventory code, filled by createAdvertBannerView and emptied by
    // destroy().
    private val appNexusViews: MutableMap<String, AppNexusProvider.AdResult> = mutableMapOf()

    // Configuration passed to the provider constructor and mutated afterwards by the flow
    // subscription and by setCustomKeys().
    private val globalConfig: SKAppNexusGlobalConfiguration = SKAppNexusGlobalConfiguration().apply {
        autoRefreshInterval = 0
        // With this flag true, the location check in load() evaluates to false, so SDK location is
        // switched off unless the flag is changed later.
        locationCollectionDisabled = true
        shouldReloadOnResume = false
        val desiredDigits = 3
        if (!allowedDecimalDigitNumbers.contains(desiredDigits)) {
            allowedDecimalDigitNumbers.toString()
        }
        // Set to 3 whether or not allowedDecimalDigitNumbers contains 3; load() forwards this
        // value to SDKSettings.setLocationDecimalDigits.
        locationDecimalDigitsNumber = desiredDigits
    }

    init {
        // Configure AppNexus ad provider.
        provider = SKMultiAdProviderAppNexus(activity, appMemberId, globalConfig)

        // Clear the consent values persisted by AppNexus
        val sharedPrefEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
        // Consent values stored by AppNexus are dropped at start-up; load() writes them again only
        // when FenravoKit returns a non-empty IAB consent string.
        sharedPrefEditor.remove("ANGDPR_ConsentString")
            .remove("ANGDPR_ConsentRequired")
            .remove("ANGDPR_PurposeConsents").apply()

        // Enable Garleren if class is found on path
        provider.useGarleren = true
        // If GarlerenManager is missing at runtime, useGarleren is turned off and load() skips the Garleren
        // keywords.
        try {
            Class.forName(GarlerenManager::class.java.name)
            // The tags are read once, at construction; load() only reads garlerenTags and does not
            // fetch them from GarlerenManager again.
            provider.globalConfiguration.garlerenTags = GarlerenManager.getInstance().mapOfTags
        } catch (e: ClassNotFoundException) {
            SKLogger.log(Log.WARN, "Garleren cannot be found on path.", e)
            provider.useGarleren = false
        }

        // Enable KRUX segments
        provider.useKrux = true
        // Called here so the first load already has segments; load() calls it again before each
        // request when device data may be sent.
        provider.updateKruxSegments()

        // Subscribe to the state flows of new ad providers
        consentProvider.spadObservable.join(
            settings.appNexusTargetingModeObservable,
            settings.appNexusAppTestModeObservable
        ) { canUsePerDeviceAdvert, appNexusTargetingMode, appTestMode ->
            logger.debug { "provider($providerId) appTestMode=$appTestMode" }
            logger.debug { "provider($providerId) canUsePerDeviceAdvert=$canUsePerDeviceAdvert" }
            globalConfig.apply {
                // Inverse of the SPAD flag: a false consent gives deviceDataCollectionDisabled =
                // true.
                deviceDataCollectionDisabled = !canUsePerDeviceAdvert
                logger.debug { "provider($providerId) targetingMode=$appNexusTargetingMode" }
                // KEY_VALUE maps to 1, SEGMENT to 2 and BOTH to 3; the when is exhaustive over the
                // enum, so adding a new mode requires a branch here.
                targetingMode = when (settings.appNexusTargetingMode) {
                    Settings.AppNexusTargetingMode.SEGMENT -> 2
                    Settings.AppNexusTargetingMode.KEY_VALUE -> 1
                    Settings.AppNexusTargetingMode.BOTH -> 3
                }
            }
            // Should call this again to apply the changes
            load()
        }

        activity.lifecycle.addObserver(provider)

        // Assigned last, so a load() triggered while init is still running returns early.
        isInitialized = true
    }

    // Returns the cached result for articleId if there is one. Otherwise it asks
    // appNexusAdvertisement for a banner using the given layout and adProvider's margin and width,
    // and caches the result only when it is non-null, so a null result is retried on the next
    // call. The key ignores viewId and preferredSizes, so a later call for the same code with
    // another layout returns the first cached result.
    private fun createAdvertBannerView(
        articleId: String,
        viewId: Int,
        preferredSizes: List<Size>?
    ): AppNexusProvider.AdResult? {
        return appNexusViews[articleId] ?: appNexusAdvertisement.getAdvertisement(
            advertisementType = AppNexusProvider.AdvertisementType.BANNER,
            activity = activity,
            inventoryCode = articleId,
            layoutMarginStart = adProvider.margin,
            res = viewId,
            adviewWidth = adProvider.width,
            provider = provider,
            sizes = preferredSizes.orEmpty()
        )?.also {
            appNexusViews[articleId] = it
            logger.debug { "provider($providerId) now has ${appNexusViews.size} advertisements" }
        }
    }

    /**
     * Destroys the used AppNexus provider
     */
    override fun destroy() {
        logger.debug { "provider($providerId) destroy ${appNexusViews.size} advertisements" }
        with(provider) {
            try {
                // Throws if FenravoKit is not initialized
                FenravoKit.getInstance()
                // The provider is removed from the consent-changed listeners only if it is
                // registered there; if FenravoKit is not initialized, the failure is logged and
                // the rest of destroy() still runs.
                val consentPreferenceManager = ConsentManager.getInstance().consentPreferenceManager
                if (consentPreferenceManager.consentChangedListeners.contains(this)) {
                    consentPreferenceManager.consentChangedListeners.remove(this)
                }
            } catch (e: InitializationException) {
                SKLogger.log(Log.WARN, "Failed to unregister AdProvider in FenravoKit", e)
            }
            // Only references that still point to an AdView are destroyed; cleared references and
            // other unit types are skipped.
            if (multiAdRequest != null && multiAdRequest.adUnitList.isNotEmpty()) {
                for (weakReference in multiAdRequest.adUnitList) {
                    if (weakReference.get() is AdView) {
                        val banner = weakReference.get() as AdView?
                        banner!!.destroy()
                    }
                }
            }
        }
        for ((_, preload) in appNexusViews) {
            preload.view.findViewById<SnapAdView>(R.id.adView)
        }
        // After the cache is cleared, banner getters build fresh views. Because isInitialized is
        // then false, load() becomes a no-op.
        appNexusViews.clear()
        isInitialized = false
    }

    // Article and in-article banners differ only in their layout resource, and both share the
    // cache keyed by inventory code.
    override fun getArticleBannerView(inventoryCode: String, preferredSizes: List<Size>?) =
        createAdvertBannerView(inventoryCode, R.layout.appnexus_article_ad, preferredSizes)

    override fun getInArticleBannerView(inventoryCode: String, preferredSizes: List<Size>?) =
        createAdvertBannerView(inventoryCode, R.layout.appnexus_in_article_ad, preferredSizes)

    // Interstitials skip the cache, so each call builds a new ad. The inventory code comes from
    // getInventoryCode with the short rubric and no position.
    override fun getInterstitialView(adConfig: RemoteConfig.Ads.AdConfig, shortRubric: String) =
        appNexusAdvertisement.getAdvertisement(
            advertisementType = AppNexusProvider.AdvertisementType.INTERSTITIAL,
            activity = activity,
            inventoryCode = getInventoryCode(activity, shortRubric, adConfig.placementSuffix, null),
            layoutMarginStart = adProvider.margin,
            res = R.layout.appnexus_interstitial_ad,
            adviewWidth = adProvider.width,
            provider = provider,
            sizes = adConfig.sizes.toList(),
        )

    // Joins the prefix, page category and suffix with the separator resource, then appends
    // positionId zero-padded to two digits with no separator. For example, prefix P, separator _,
    // category news, suffix top and positionId 3 give P_news_top03; positionId 12 gives
    // P_news_top12, and null gives P_news_top.
    override fun getInventoryCode(context: Context, pageCategory: String, suffix: String, positionId: Int?): String {
        // Get string values from string resources
        return with(appNexusAdvertisement) {
            val codePrefix = context.getString(R.string.appnexus_inventory_code_prefix)
            val separator = context.getString(R.string.appnexus_placement_prefix_separator)
            val placementSuffix = StringBuilder().apply {
                append("$codePrefix$separator$pageCategory$separator$suffix")
                if (positionId != null) {
                    append("%02d".format(positionId))
                }
            }.toString()

            placementSuffix
        }
    }

    override fun getNewsFeedBannerView(inventoryCode: String, sizes: List<Size>) =
        createAdvertBannerView(inventoryCode, R.layout.appnexus_news_feed_ad, sizes)

    // Writes the current configuration onto the multi-ad request and loads it, and does nothing
    // when the provider is not initialized or multiAdRequest is null. It sets demographics and
    // location first, then clears old keywords, then adds custom key values, Garleren tags, KRUX
    // segments and leiki keywords. GDPR consent is set last, just before the request loads.
    override fun load() {
        if (isInitialized) {
            logger.debug { "provider($providerId) loading ${appNexusViews.size} advertisements" }
            with(provider) {
                if (multiAdRequest != null) {
                    // Age and external uid are sent only when non-empty, while gender is always
                    // set.
                    if (!TextUtils.isEmpty(globalConfiguration.age)) {
                        multiAdRequest.setAge(globalConfiguration.age)
                    }
                    multiAdRequest.setGender(globalConfiguration.gender)
                    if (!TextUtils.isEmpty(globalConfiguration.externalUid)) {
                        multiAdRequest.setExternalUid(globalConfiguration.externalUid)
                    }

                    // Register location information if allowed
                    // Location is set only if location is not disabled
                    // And User SPAD choice was Yes and OptIn calling Core
                    // And App has permission to collect location.
                    val isCoreLocationAllowedIf = Engine.coreEngine
                        ?.let { !globalConfiguration.locationCollectionDisabled && it.optedInLocation }
                        ?: !globalConfiguration.locationCollectionDisabled
                    // True when either the fine or the coarse location permission is granted.
                    val canUseGeoPermission = arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    ).any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

                    // Both conditions must hold. With no core engine, only
                    // locationCollectionDisabled decides; with one, optedInLocation must also be
                    // true. If either condition fails, the else branch turns SDK location off.
                    if (isCoreLocationAllowedIf && canUseGeoPermission) {
                        SDKSettings.setLocationEnabled(true)
                        try {
                            // A null location leaves SDK location enabled without setting a
                            // position. An uninitialized collector is logged, and the request
                            // continues.
                            LocationCollector.instance().location?.let { location ->
                                SDKSettings.setLocation(location)
                            }
                        } catch (e: LocationCollector.LocationCollectorInitializationException) {
                            SKLogger.log(Log.WARN, "Failed to set location for AppNexus.", e)
                        }
                    } else {
                        // disable SDK setting for location-enabled
                        SDKSettings.setLocationEnabled(false)
                    }

                    // Applied whether or not location is enabled.
                    SDKSettings.setLocationDecimalDigits(globalConfiguration.locationDecimalDigitsNumber)
                    // Keywords are cleared on the request, and also through the NativeAdRequest or
                    // AdView type when the request is one. This happens before new keywords are
                    // added, so repeated load() calls do not pile up old keywords.
                    if ((multiAdRequest as Any) is NativeAdRequest) {
                        (multiAdRequest as Any as NativeAdRequest).clearCustomKeywords()
                    }
                    multiAdRequest.clearCustomKeywords()
                    if ((multiAdRequest as Any) is AdView) {
                        (multiAdRequest as Any as AdView).clearCustomKeywords()
                    }
                    // Each pair built by setCustomKeys, such as (sub_cat, news) or (appv, version
                    // name), is added as one parameter.
                    if (!globalConfiguration.customKeyValues.isNullOrEmpty()) {
                        for (pair in globalConfiguration.customKeyValues) {
                            addParameterToAdWithTargetMode(multiAdRequest, pair.first, pair.second)
                        }
                    }
                    if (canSendDeviceData() && useGarleren) {
                        if (!globalConfiguration.garlerenTags.isNullOrEmpty()) {
                            for ((key, value) in globalConfiguration.garlerenTags) {
                                var finalKey = key
                                // A key with the kv prefix loses it, so kvsport becomes sport; a
                                // key without the prefix is kept unchanged.
                                if (finalKey.startsWith("kv")) {
                                    finalKey = finalKey.replace("kv", "")
                                }
                                addCustomKeywordsToAd(multiAdRequest, finalKey, value)
                            }
                        }
                    }
                    if (canSendDeviceData()) {
                        if (useKrux) {
                            // Segments are refreshed before they are read, and each one is added
                            // under the ksg key.
                            updateKruxSegments()
                        }
                        if (useKrux) {
                            if (!globalConfiguration.kruxSegments.isNullOrEmpty()) {
                                for (keyValue in globalConfiguration.kruxSegments) {
                                    addParameterToAdWithTargetMode(multiAdRequest, "ksg", keyValue)
                                }
                            }
                        }
                    }
                    // Added regardless of canSendDeviceData(), unlike the Garleren and KRUX
                    // keywords.
                    if (globalConfiguration.leiki != null) {
                        globalConfiguration.leiki.forEach { (key, value) ->
                            addCustomKeywordsToAd(multiAdRequest, key, value)
                        }
                    }
                    // If FenravoKit is not initialized or the consent string is empty, the request
                    // still loads without GDPR consent settings.
                    try {
                        val latestIABConsentString = FenravoKit.getInstance().getLatestIABConsentString()
                        if (!TextUtils.isEmpty(latestIABConsentString)) {
                            ANGDPRSettings.setConsentRequired(context, true)
                            ANGDPRSettings.setConsentString(context, latestIABConsentString)
                        }
                    } catch (e: InitializationException) {
                        SKLogger.log(Log.WARN, "Failed to get IAB Consent String from FenravoKit.", null)
                    }
                    // Loads the same request that was configured above.
                    provider.multiAdRequest.load()
                }
            }
        }
    }

    // Rebuilds customKeyValues from the metadata plus built-in keys. globalConfig.leiki is
    // overwritten only when the metadata has leiki data. With null metadata, only the built-in
    // keys and their values remain, and leiki keeps its earlier value.
    override fun setCustomKeys(metadata: AdMetadata?) {
        val customKeysMap = metadata?.let {
            metadata.leiki?.let { leiki ->
                globalConfig.leiki = hashMapOf(
                    "kwLoc" to leiki.kwLoc,
                    "kwComp" to leiki.kwComp,
                    "kwInd" to leiki.kwInd,
                    "kwCont" to leiki.kwCont,
                    "kwIab2" to leiki.kwIab2,
                    "brandsf" to leiki.brandsf,
                )
            }

            // Values are sets so that all keys share one value type, and each set is later joined
            // with commas.
            mapOf(
                "tags" to metadata.tags.toSet(),
                "site" to setOf(metadata.site)
            )
        }.orEmpty()

        val appTestModeKey = "apptestmode"

        // Log if and only if build variant is not release.
        val enableDebugNow = buildConfigProvider.buildType != BuildConfigProvider.BuildType.RELEASE
        // info holds the subscription info's ordinal as text, and appv holds the app version name.
        val builtInKeysMap = customKeysMap + mapOf(
            "info" to setOf(userEntitlements.subscriptionInfo.ordinal.toString()),
            "appv" to setOf(activity.getAppVersionName()),
        ).let {
            val appNexusAppTestMode = settings.appNexusAppTestMode
            // apptestmode is added only in non-release builds, and only when the setting is
            // non-null.
            if (appNexusAppTestMode != null && enableDebugNow) {
                it + ("$appTestModeKey" to setOf("$appNexusAppTestMode"))
            } else it
        }

        if (enableDebugNow) {
            builtInKeysMap.forEach { (key, value) ->
                logger.debug { "provider($providerId) AppNexus CustomKey: $key = $value" }
            }
        }

        // Pass metadata to the ad request as key-value pairs.
        globalConfig.customKeyValues = metadata?.pageFullCategory?.split("[,/]".toRegex())
            ?.filter { !it.isBlank() }
            ?.let { slugs ->
                var subCats = slugs
                // The page category is split on commas and slashes, and blank pieces are dropped,
                // so news//sport gives news and sport. A sub-category that is not among the slugs
                // is placed first; with subcategory hockey the result is hockey, news, sport. A
                // sub-category that is already present leaves the order unchanged.
                metadata.pageSubCategory?.let {
                    if (slugs.none { slug -> (slug == it) }) {
                        subCats = listOf(it) + slugs
                    }
                }
                // Produces one sub_cat pair per slug, followed by one pair per built-in key with
                // its set joined by commas; for example, tags {a, b} becomes (tags, a,b).
                subCats.map { Pair("sub_cat", it) }
            }.orEmpty() + builtInKeysMap.map { (key, value) ->
            Pair(key, value.joinToString(separator = ","))
        }
    }
}
