/*
 * Turns Firebase Remote Config values into the app's RemoteConfig model and sets the Firebase
 * client up with fetch settings and defaults. getRemoteConfig calls remoteConfig to read every key
 * through a RemoteConfigParser. If that throws, it resets Firebase and parses again.
 * resetRemoteConfig clears the client, then reapplies the fetch settings through
 * configureRemoteConfig and the defaults through initRemoteConfig, in that order. Each Firebase
 * call is wrapped in sync and waits, up to a fixed timeout, for its completion listener on the
 * given executor to call done.
 */
package fi.hs.android.remoteconfig

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.fenravo.android.extensions.appVersionName
import com.fenravo.android.isNotNull
import com.fenravo.android.orThrowIfDebug
import com.fenravo.android.sync
import com.fenravo.android.time.Duration
import com.fenravo.android.time.days
import com.fenravo.android.time.minutes
import com.fenravo.android.time.seconds
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import fi.hs.android.common.api.AppRandom
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.FirebaseUserProperties
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.remoteconfig.model.AdConfig
import fi.hs.android.remoteconfig.model.Ads
import fi.hs.android.remoteconfig.model.Audio
import fi.hs.android.remoteconfig.model.AutoDownload
import fi.hs.android.remoteconfig.model.Consents
import fi.hs.android.remoteconfig.model.CoverAdConfig
import fi.hs.android.remoteconfig.model.IapProductIdDigiMonthly
import fi.hs.android.remoteconfig.model.Icon
import fi.hs.android.remoteconfig.model.Icons
import fi.hs.android.remoteconfig.model.InArticleAds
import fi.hs.android.remoteconfig.model.Onboarding
import fi.hs.android.remoteconfig.model.OnboardingAds
import fi.hs.android.remoteconfig.model.OnboardingCards
import fi.hs.android.remoteconfig.model.PersonalData
import fi.hs.android.remoteconfig.model.PersonalizedFrontPageSetting
import fi.hs.android.remoteconfig.model.Picture
import fi.hs.android.remoteconfig.model.ReleaseCard
import fi.hs.android.remoteconfig.model.SettingUrls
import fi.hs.android.remoteconfig.model.SoftPaywall
import fi.hs.android.remoteconfig.model.SplitTestRaw
import fi.hs.android.remoteconfig.model.bottomMenuInternal
import fi.hs.android.remoteconfig.model.pages
import fi.hs.android.remoteconfig.model.sideMenuInternal
import fi.hs.android.remoteconfig.model.splitTests
import fi.hs.android.remoteconfig.model.stickyCards
import fi.hs.android.remoteconfig.model.stockMarketsWidget
import fi.hs.android.remoteconfig.model.userSessionTimeouts
import fi.hs.android.common.api.config.RemoteConfig as RemoteConfigApi

import java.util.concurrent.Executor

import mu.KotlinLogging

/**
 * Pairs each Firebase user property name with the config key that should echo it back. Outside
 * release builds, the update task compares the two to reject a fetched config that was served for
 * different user properties.
 */
val userPropertyToConfigParam: Set<Pair<String, Key>> = setOf(
    "brand" to Key.USER_PROPERTY_BRAND,
    "backendType" to Key.USER_PROPERTY_BACKEND_TYPE
)

/**
 * Limits how long the blocking reset in resetRemoteConfig waits for Firebase to finish.
 */
val RESET_TIMEOUT = with(Duration) {
    20.seconds
}

/**
 * Limits how long configureRemoteConfig and initRemoteConfig each wait for their Firebase task.
 */
val CONFIG_SET_TIMEOUT = with(Duration) {
    5.seconds
}

val logger = KotlinLogging.logger {}

/**
 * Gets its result from at most two parses. Any Exception from the first parse, including the
 * IllegalArgumentException for missing picture sizes, triggers an analytics event, a full reset
 * and one more parse.
 */
fun getRemoteConfig(
    context: Context,
    callbackExecutor: Executor,
    analytics: Analytics,
    appRandom: AppRandom,
    buildConfigProvider: BuildConfigProvider,
    firebaseRemoteConfig: FirebaseRemoteConfig,
    firebaseUserProperties: FirebaseUserProperties,
    moshi: Moshi,
    settings: Settings
): RemoteConfigApi {

    return try {
        remoteConfig(
            appRandom = appRandom,
            context = context,
            firebaseRemoteConfig = firebaseRemoteConfig,
            moshi = moshi,
            settings = settings
        )
    } catch (e: Exception) {
        // The exception message goes out as the event label, so the failure reason can be seen in
        // analytics.
        analytics.sendEvent(
            "internals",
            "remote-config-parsing-failed",
            e.message
        )
        // in case of corrupted app state, clean config record and use default values
        resetRemoteConfig(
            context,
            callbackExecutor,
            firebaseRemoteConfig,
            firebaseUserProperties,
            buildConfigProvider
        )

        // This second attempt is not inside a try, so a failure after the reset reaches the
        // caller.
        remoteConfig(
            appRandom = appRandom,
            context = context,
            firebaseRemoteConfig = firebaseRemoteConfig,
            moshi = moshi,
            settings = settings
        )
    }
}

/**
 * Split tests are parsed first, because both the personalized front page check and the page list
 * depend on them. The pages and icons built here are then shared by the menus, the stock markets
 * widget and the returned model. Most absent JSON values fall back to empty collections or blank
 * objects. Picture sizes are the exception and throw instead.
 */
fun remoteConfig(
    appRandom: AppRandom,
    context: Context,
    firebaseRemoteConfig: FirebaseRemoteConfig,
    moshi: Moshi,
    settings: Settings
): RemoteConfigApi {
    val config = RemoteConfigParser(firebaseRemoteConfig, context, moshi)

    // When parseJson yields null, the list is empty. In that case no split test can match, so a
    // personalized front page setting with enabled true falls into the invalid branch below.
    val splitTestsRaw = config.parseJson<List<SplitTestRaw>>(Key.SPLIT_TESTS, Types.newParameterizedType(List::class.java, SplitTestRaw::class.java))
            ?: emptyList()

    // the setting is used only when its split test has both the opted-in and the opted-out variant
    val personalizedFrontPageSetting = config.parseJson<PersonalizedFrontPageSetting>(Key.PERSONALIZED_FRONT_PAGE_SETTING, PersonalizedFrontPageSetting::class.java)
        ?.takeIf { config ->
            config.enabled && splitTestsRaw.find { it.name == config.splitTestName }
                ?.variants?.takeIf { variants ->
                    val allowedVariants = listOf(config.optedInVariantName, config.optedOutVariantName)
                    // Counts the variants whose names are the opted-in or opted-out name. For
                    // example, with opted-in A and opted-out B, variants A, B, C give 2 and the
                    // setting is kept. Variants A, C give 1, and variants A, A, B give 3, so both
                    // are rejected.
                    variants.filter { allowedVariants.contains(it.name) }.size == 2
                }
                .orThrowIfDebug("Invalid personalized front page configuration") { null }
                .isNotNull()
        } ?: PersonalizedFrontPageSetting(enabled = false)

    // The checked personalized setting goes in alongside the raw list. The resolved split tests
    // are what pages and the returned model use, never splitTestsRaw.
    val splitTests = splitTests(
        appRandom = appRandom,
        personalizedFrontPageSetting = personalizedFrontPageSetting,
        settings = settings,
        splitTests = splitTestsRaw
    )

    // Built once from the resolved split tests and reused by bottomMenu, sideMenu,
    // stockMarketsWidget and the pages field. This keeps every menu pointing at the same page
    // objects.
    val pages = config.pages(splitTests)

    // A missing icons map gives Icons over an empty map rather than null. The same instance feeds
    // bottomMenuInternal and the icons field.
    val icons = Icons(config.parseJson<Map<String, Icon>>(Key.ICONS, Types.newParameterizedType(Map::class.java, String::class.java, Icon::class.java)).orEmpty())

    // articleMiddleAd is always null here. The two lazy loading values are read without a
    // fallback.
    val ads = Ads(
        inArticleAds = config.parseJson<InArticleAds>(Key.IN_ARTICLE_ADS, InArticleAds::class.java) ?: InArticleAds(),
        articleBottomAd = config.parseJson<AdConfig>(Key.ARTICLE_BOTTOM_AD, AdConfig::class.java),
        articleMiddleAd = null,
        coverAd = config.parseJson<CoverAdConfig>(Key.COVER_AD, CoverAdConfig::class.java),
        forbiddenKeywords = config.parseJson<Set<String>>(Key.ADS_FORBIDDEN_KEYWORDS, Types.newParameterizedType(Set::class.java, String::class.java)) ?: emptySet(),
        lazyLoadingScreenHeightsBeforeLoadingArticles = config.parseDouble(Key.AD_LAZY_LOADING_SCREEN_HEIGHTS_BEFORE_LOADING_ARTICLES),
        lazyLoadingScreenHeightsBeforeLoadingFeeds = config.parseDouble(Key.AD_LAZY_LOADING_SCREEN_HEIGHTS_BEFORE_LOADING_FEEDS)
    )

    // Durations are read with a fallback passed next to the key, for example 10 minutes for the
    // auto-download delay and 5 days for the onboarding card display. A missing release card
    // becomes a ReleaseCard with all four values null.
    return RemoteConfig(
            ads = ads,
            allowedKruxSegments = config.parseJson<Set<String>>(Key.ALLOWED_KRUX_SEGMENTS, Types.newParameterizedType(Set::class.java, String::class.java)) ?: emptySet(),
            audio = Audio(
                sources = config.parseJson<List<RemoteConfigApi.Audio.Source>>(Key.AUDIO_SOURCES, Types.newParameterizedType(List::class.java, RemoteConfigApi.Audio.Source::class.java)) ?: emptyList(),
                listenFromNotifications = config.parseBoolean(Key.LISTEN_AUDIO_FROM_NOTIFICATIONS)
            ),
            autoDownload = AutoDownload(
                enabled = config.parseBoolean(Key.AUTO_DOWNLOAD_ENABLED),
                maxDelay = config.parseDuration(Key.AUTO_DOWNLOAD_MAX_DELAY, 10.minutes)
            ),
            bottomMenu = config.bottomMenuInternal(
                key = Key.BOTTOM_MENU,
                configPages = pages,
                configIcons = icons
            ),
            cdpDevelopmentId = config.parseString(Key.CDP_DEVELOPMENT_ID),
            cdpProductionId = config.parseString(Key.CDP_PRODUCTION_ID),
            commentsEnabled = config.parseBoolean(Key.COMMENTS_ENABLED),
            consents = Consents(
                privacyManagerId = config.parseString(Key.CONSENT_PRIVACY_MANAGER_ID),
                refreshInterval = config.parseDuration(Key.CONSENT_REFRESH_INTERVAL, 30.minutes)
            ),
            defaultLandingPageId = config.parseString(Key.DEFAULT_LANDING_PAGE_ID),
            facebookAuthEnabled = config.parseBoolean(Key.FACEBOOK_AUTH_ENABLED),
            googleAuthEnabled = config.parseBoolean(Key.GOOGLE_AUTH_ENABLED),
            homeScreenWidgetEndpoint = config.parseString(Key.HOME_SCREEN_WIDGET_ENDPOINT),
            icons = icons,
            iapProductIdDigiMonthly = IapProductIdDigiMonthly(config.parseString(Key.IAP_PRODUCT_ID_DIGI_MONTHLY)),
            onboarding = Onboarding(
                cards = OnboardingCards(
                    displayDuration = config.parseDuration(Key.ONBOARDING_CARD_DISPLAY_DURATION, 5.days),
                    displayDelayBetweenCards = config.parseDuration(Key.ONBOARDING_CARD_DISPLAY_DELAY_BETWEEN_CARDS, 1.days)
                ),
                ads = OnboardingAds(
                    noShowPeriod = config.parseDuration(Key.ONBOARDING_AD_NO_SHOW_PERIOD, 7.days)
                ),
                locationPermissionInfoUrl = config.parseString(Key.ONBOARDING_LOCATION_PERMISSION_INFO_URL)
            ),
            ordersEnabled = config.parseBoolean(Key.ORDERS_ENABLED),
            pages = pages,
            personalData = PersonalData(
                refreshInterval = config.parseDuration(Key.PERSONAL_DATA_REFRESH_INTERVAL, 5.minutes),
                randomizedDelayRange = config.parseDuration(Key.PERSONAL_DATA_RANDOMIZED_DELAY_RANGE, 20.minutes)
            ),
            picture = Picture(
                availableSizes = config.parseJson<List<Int>>(Key.AVAILABLE_PICTURE_SIZES, Types.newParameterizedType(List::class.java, Int::class.javaObjectType))
                    ?: throw IllegalArgumentException("Available picture sizes must be defined in remote config"),
                defaultSize = config.parseJson<Int>(Key.DEFAULT_PICTURE_SIZE, Int::class.java)
                    ?: throw IllegalArgumentException("Default picture size must be defined in remote config")
            ),
            releaseCard = config.parseJson<ReleaseCard>(Key.RELEASE_CARD, ReleaseCard::class.java) ?: ReleaseCard(null, null, null, null),
            settingUrls = config
                .run {
                   // Built inside config.run, so each bare parseString call goes to the parser.
                   SettingUrls(
                    accountBasedTargetingDescription = parseString(Key.SETTING_URL_ACCOUNT_BASED_TARGETING_DESCRIPTION),
                    appBasedTargetingDescription = parseString(Key.SETTING_URL_APP_BASED_TARGETING_DESCRIPTION),
                    customService = parseString(Key.SETTING_URL_CUSTOMER_SERVICE),
                    infoForAdvertisers = parseString(Key.SETTING_URL_INFO_FOR_ADVERTISERS),
                    privacyDescription = parseString(Key.SETTING_URL_PRIVACY_DESCRIPTION),
                    privacyPolicy = parseString(Key.SETTING_URL_PRIVACY_POLICY),
                    termsOfUse = parseString(Key.SETTING_URL_TERMS_OF_USE),
                    personalizedFrontPage = parseString(Key.SETTING_URL_PERSONALIZED_FRONT_PAGE)
                ) },
            sideMenu = config.sideMenuInternal(
                key = Key.SIDE_MENU,
                pages = pages
            ),
            softPaywall = SoftPaywall(
                enabled = config.parseBoolean(Key.SOFT_PAYWALL_ENABLED),
                interval = config.parseLong(Key.SOFT_PAYWALL_DISPLAY_INTERVAL).toInt()
            ),
            splitTests = splitTests,
            stickyCards = config.stickyCards(),
            userSessionTimeouts = config.userSessionTimeouts(),
            personalizedFrontPageSetting = personalizedFrontPageSetting,
            stockMarketsWidget = config.stockMarketsWidget(configPages = pages)
    )
}

fun resetRemoteConfig(
    context: Context,
    callbackExecutor: Executor,
    firebaseRemoteConfig: FirebaseRemoteConfig,
    firebaseUserProperties: FirebaseUserProperties,
    buildConfigProvider: BuildConfigProvider
) {
    // clear all fetched, activated and default config values, blocking until done
    sync<Unit>("resetRemoteConfig", RESET_TIMEOUT) {
        // addOnCompleteListener fires on success and on failure alike, so done(Unit) releases the
        // wait either way. A failed reset still goes on to the next steps.
        firebaseRemoteConfig
            .reset()
            .addOnCompleteListener(callbackExecutor) { done(Unit) }
    }

    // FirebaseRemoteConfig.reset also resets the client settings, so the minimum fetch interval
    // must be applied again after it.
    configureRemoteConfig(buildConfigProvider, firebaseRemoteConfig, callbackExecutor)

    // Runs last, so the defaults land on the freshly reset client and are what later reads fall
    // back to.
    initRemoteConfig(firebaseUserProperties, context, buildConfigProvider, firebaseRemoteConfig, callbackExecutor)
}

internal fun configureRemoteConfig(
    buildConfigProvider: BuildConfigProvider,
    firebaseRemoteConfig: FirebaseRemoteConfig,
    callbackExecutor: Executor
) {
    // debug builds have no minimum interval between fetches
    sync<Unit>("configureRemoteConfig", CONFIG_SET_TIMEOUT) {
        // A release build therefore contacts the server for a new config at most once every 19
        // minutes. A debug build may fetch on every request.
        val minimumFetchInterval = if (buildConfigProvider.buildType.debug) Duration.ZERO else 19.minutes
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(minimumFetchInterval.toSeconds)
            .build()

        firebaseRemoteConfig
            .setConfigSettingsAsync(configSettings)
            .addOnCompleteListener(callbackExecutor) { done(Unit) }
    }
}

internal fun initRemoteConfig(
    firebaseUserProperties: FirebaseUserProperties,
    context: Context,
    buildConfigProvider: BuildConfigProvider,
    firebaseRemoteConfig: FirebaseRemoteConfig,
    callbackExecutor: Executor
) {
    // default values are resolved against the current user properties, app version and app id
    sync<Unit>("initRemoteConfig", CONFIG_SET_TIMEOUT) {
        val processor = conditionProcessor(
            userProperties = firebaseUserProperties.get(),
            appVersion = context.appVersionName,
            googleAppId = buildConfigProvider.googleAppId
        )
        // The defaults map is computed here, inside the sync block, so the user properties are
        // read at the moment the defaults are set.
        val configValues = remoteConfigDefaults(processor)

        firebaseRemoteConfig
            .setDefaultsAsync(configValues)
            .addOnCompleteListener(callbackExecutor) { done(Unit) }
    }
}
