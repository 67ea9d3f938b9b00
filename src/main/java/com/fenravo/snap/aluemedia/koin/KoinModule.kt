/*
 * Sets up the app's Koin dependency graph as a snapModule: a launch provider, ad, analytics and
 * notification singletons, saved-article and user-tag services, the settings screen, and a
 * component provider. Most entries are built lazily from other registered entries through get(),
 * which Koin resolves by the expected type. So each required type must be registered somewhere the
 * module can reach, or resolution fails at first use. The settings provider is the largest entry:
 * it builds ordered sections, some of them conditional, and joins them into one list. The
 * component provider swaps in a custom tag feed fragment.
 */
package com.fenravo.snap.aluemedia.koin

import android.content.Context

import androidx.fragment.app.Fragment

import com.google.android.gms.iid.InstanceID
import com.fenravo.android.extensions.appVersionCode
import com.fenravo.android.extensions.appVersionName
import com.fenravo.snap.aluemedia.DummySavedArticlesService
import com.fenravo.snap.aluemedia.DummyUserTagsService
import com.fenravo.snap.aluemedia.R
import com.fenravo.snap.aluemedia.aluemediaLaunchProvider

import fi.hs.android.appnexus.AppNexusAdvertisement
import fi.hs.android.common.NotificationItem
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.Rating
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.BriteRio
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.launch.Launch
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.providers.adFactoryProvider
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.location.SpnsLocation
import fi.hs.android.briterio.briteRio
import fi.hs.android.news.NewsFragment
import fi.hs.android.notifications.notificationsManager
import fi.hs.android.settings.SettingsProvider
import fi.hs.android.settings.accountSetting
import fi.hs.android.settings.alwaysShowTooltipsSetting
import fi.hs.android.settings.appNexusAdHeightSetting
import fi.hs.android.settings.appNexusAdWidthSetting
import fi.hs.android.settings.appNexusAppTestModeSetting
import fi.hs.android.settings.appNexusPlacementNameSetting
import fi.hs.android.settings.appNexusTargetingModeSetting
import fi.hs.android.settings.appVersionSetting
import fi.hs.android.settings.backendFlavorSetting
import fi.hs.android.settings.consentPrivacyManagerIdSetting
import fi.hs.android.settings.consentRefreshIntervalJoin
import fi.hs.android.settings.consentRefreshIntervalMapper
import fi.hs.android.settings.consentRefreshIntervalResult
import fi.hs.android.settings.consentRefreshIntervalSetting
import fi.hs.android.settings.consentSetting
import fi.hs.android.settings.errorReportsSendingEnabledSetting
import fi.hs.android.settings.facsimileAutoDownloadMapper
import fi.hs.android.settings.facsimileAutoDownloadSetting
import fi.hs.android.settings.hidePaywall
import fi.hs.android.settings.hoursBeforeShowingAdsJoin
import fi.hs.android.settings.hoursBeforeShowingAdsMapper
import fi.hs.android.settings.hoursBeforeShowingAdsResult
import fi.hs.android.settings.hoursBeforeShowingAdsSetting
import fi.hs.android.settings.instanceIdInfo
import fi.hs.android.settings.landingPageMapper
import fi.hs.android.settings.landingPageSetting
import fi.hs.android.settings.limitTtsTextLengthSetting
import fi.hs.android.settings.locationEnabledSetting
import fi.hs.android.settings.nightModeSetting
import fi.hs.android.settings.notificationsSetting
import fi.hs.android.settings.personalizedFrontPageSetting
import fi.hs.android.settings.publisher
import fi.hs.android.settings.ratingDialog
import fi.hs.android.settings.removeAllLaneContent
import fi.hs.android.settings.resetAppRandom
import fi.hs.android.settings.rotatePhoneSetting
import fi.hs.android.settings.sanomakitVersionSetting
import fi.hs.android.settings.setting
import fi.hs.android.settings.settingsEmpty
import fi.hs.android.settings.settingsHeader
import fi.hs.android.settings.settingsProvider
import fi.hs.android.settings.settingsUrlLink
import fi.hs.android.settings.spnsLocationPushSetting
import fi.hs.android.settings.spnsTestModeSetting
import fi.hs.android.settings.splitTestVariantsInfo
import fi.hs.android.settings.supportSetting
import fi.hs.android.settings.systemSettings
import fi.hs.android.settings.termsLink
import fi.hs.android.settings.textSizeSetting
import fi.hs.android.tag.TagFeedFragment
import fi.fenravo.snap.app.koin.AppComponentProvider
import com.fenravo.android.koin.snapModule

import info.ljungqvist.yaol.Data1
import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.Data3
import info.ljungqvist.yaol.Data4
import info.ljungqvist.yaol.Data6
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

import java.math.BigInteger

import org.koin.android.ext.koin.androidContext

/**
 * Five article layout models given to adFactoryProvider as its first argument; the ad singleton
 * below passes an empty set as the second argument. Adding or removing a layout here changes only
 * the set handed to that call.
 */
private val articleAdLayoutFilters = setOf(
    Article.LayoutModel.ARTICLE_LAYOUT_ADVERT,
    Article.LayoutModel.ARTICLE_LAYOUT_TOTALHTML,
    Article.LayoutModel.ARTICLE_LAYOUT_XXL,
    Article.LayoutModel.ARTICLE_LAYOUT_XL_PICTURE_TOP,
    Article.LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP
)

/**
 * Returns an anonymous AppComponentProvider subclass built from the given settings and analytics.
 * Only tag feed fragment creation is overridden; every other behaviour comes from the base class.
 */
private fun componentProvider(settings: Settings, analytics: Analytics): ComponentProvider =
    object : AppComponentProvider(settings, analytics) {
        // Builds a fresh TagFeedFragment on each call and configures it inside apply before
        // returning it.
        override fun createTagFeedFragment(pageId: String, tag: Tag): Fragment =
            TagFeedFragment().apply {
                // with(NewsFragment) brings the NewsFragment companion into scope so its
                // setArguments helper can be called here. The call passes the page id and the
                // tag's display title, not its id.
                with(NewsFragment) { setArguments(pageId, tag.title) }
                // The tag id goes into its own property, separate from the title passed through
                // setArguments above.
                tagId = tag.id
                tagCardEnabled = false
            }
    }

/**
 * Declares the module. single entries are created once on first request and then shared, while
 * factory entries run their block on every request.
 */
val koinModule = snapModule {

    // Registered as a factory, so the block runs on every lookup, yet it always returns the same
    // aluemediaLaunchProvider reference.
    factory<Launch> { aluemediaLaunchProvider }

    single<AdFactoryProvider> {
        // The explicit type lets get() resolve AppNexusAdvertisement; the four bare get() calls
        // below take their types from adFactoryProvider's parameters.
        val appNexusAdvertisement: AppNexusAdvertisement = get()
        adFactoryProvider(
            articleAdLayoutFilters,
            emptySet(),
            appNexusAdvertisement,
            get(),
            get(),
            get(),
            get()
        )
    }

    // androidContext() needs the Koin application to have been started with an Android context;
    // otherwise this lookup fails.
    single<BriteRio> {
        briteRio(androidContext(), get())
    }

    single<NotificationsManager> {
        // One notification category, built from string resources for its title and subtitle, the
        // key "Breaking" and an icon drawable.
        val notificationTypes = listOf(
            NotificationItem(
                fi.hs.android.notificationsettings.R.string.notification_settings_item_1_title,
                fi.hs.android.notificationsettings.R.string.notification_settings_item_1_subtitle,
                "Breaking",
                fi.hs.android.notificationsettings.R.drawable.notification_settings_icon
            )
        )
        // Holds the same "Breaking" string used by the item above. The two are written separately,
        // so a new category's key must be added to both the list and this set.
        val notificationKeys = setOf("Breaking")

        notificationsManager(
            notificationTypes,
            get(),
            androidContext(),
            get(),
            notificationKeys,
            get(),
            get(),
            get()
        )
    }

    single<SavedArticlesService> {
        DummySavedArticlesService()
    }

    // The settings list is built once, when SettingsProvider is first requested, so the resource
    // flags and the build type are read only at that moment.
    single<SettingsProvider> {
        settingsProvider(
            get<Context>().run {
                // Resolved once up front; only the debug-section decision uses it.
                val buildConfigProvider = get<BuildConfigProvider>()
                // The account section: a header followed by one setting whose input bundles six
                // values resolved by type from the container.
                val accountSettings = listOf(
                    settingsHeader(R.string.settings_header_account),
                    setting(
                        Data6(
                            get(),
                            get(),
                            get(),
                            get(),
                            get(),
                            get()
                        ),
                        accountSetting
                    )
                )
                // The landing page setting takes the remote config observable passed through
                // landingPageMapper, along with two injected values.
                val sourcePageSettings = listOf(
                    settingsHeader(R.string.settings_header_own),
                    setting(
                        Data3(
                            get<Observable<RemoteConfig>>()
                                .map(landingPageMapper),
                            get(),
                            get()
                        ),
                        landingPageSetting
                    ),
                    setting(
                        Data4(
                            get(),
                            get(),
                            get(),
                            get()
                        ),
                        personalizedFrontPageSetting
                    ),
                    setting(
                        Data2(
                            get(),
                            get()
                        ),
                        notificationsSetting
                    ),
                    setting(get<Settings>(), textSizeSetting)
                )
                // The night mode option is only offered when the app supports dark mode.
                val optionalNightModeSettings =
                    if (resources.getBoolean(R.bool.dark_mode_enabled)) {
                        listOf(setting(get<Settings>(), nightModeSetting))
                    } else {
                        // When the dark mode resource flag is false, no night mode row is added
                        // and the later sections move up.
                        emptyList()
                    }
                // This section has no header of its own, so its rows appear directly under the
                // source-page rows or the optional night mode row. Facsimile auto-download
                // combines one injected value, the login state observable from Safe and the mapped
                // remote config.
                val mobileDataSettings = listOf(
                    setting(
                        Data3(
                            get(),
                            get<Safe>().isLoggedInObservable,
                            get<Observable<RemoteConfig>>()
                                .map(facsimileAutoDownloadMapper)
                        ),
                        facsimileAutoDownloadSetting
                    ),
                    setting(
                        Data2(
                            get(),
                            get()
                        ),
                        removeAllLaneContent
                    ),
                    setting(get(), systemSettings)
                )
                // The privacy section: location and consent settings, followed by a link whose URL
                // comes from SettingUrlsAccountBasedTargetingDescription.
                val locationSettings = listOf(
                    settingsHeader(R.string.settings_header_privacy_settings),
                    setting(get<Settings>(), locationEnabledSetting),
                    setting(Data1(get()), consentSetting),
                    settingsUrlLink(R.string.settings_privacy_account_based_targeting, url = SettingUrlsAccountBasedTargetingDescription)
                )
                // Built the same way as the night mode option: a single row when the
                // error_reporting_feature_enabled resource is true, nothing otherwise.
                val errorSettings =
                    if (resources.getBoolean(R.bool.error_reporting_feature_enabled)) {
                        listOf(setting(get<Settings>(), errorReportsSendingEnabledSetting))
                    } else {
                        emptyList()
                    }
                // Starts with settingsEmpty and the support setting, then the app info header. The
                // version row is a fixed value computed when the list is built. For example,
                // version name "2.3.0" and code 230 give "2.3.0 (230)". The terms, privacy and
                // advertiser links follow, with publisher last.
                val appInfoSettings = listOf(
                    settingsEmpty,
                    setting(Data1(get<Observable<RemoteConfig>>()), supportSetting),
                    settingsHeader(R.string.settings_header_app_info),
                    setting(
                        ImmutableObservable(
                            get<Context>().let { it.appVersionName + " (" + it.appVersionCode + ")" }
                        ), appVersionSetting
                    ),
                    settingsUrlLink(fi.hs.android.settings.R.string.settings_app_info_terms, url = termsLink(get())),
                    settingsUrlLink(R.string.settings_app_info_privacy_statement, url = SettingUrlsPrivacyPolicy),
                    settingsUrlLink(R.string.settings_app_info_privacy_description, url = SettingUrlsPrivacyDescription),
                    settingsUrlLink(R.string.settings_app_info_advertisers, url = SettingUrlsInfoForAdvertisers),
                    publisher
                )
                // Debug settings are only shown in non-release builds.
                val debugSettings =
                    if (buildConfigProvider.buildType == BuildConfigProvider.BuildType.RELEASE) {
                        // Release builds get an empty list, so no debug rows are added at the end.
                        emptyList()
                    } else {
                        // The debug rows have a few steps that are easy to miss. The ads delay and
                        // consent refresh rows join a settings observable with a mapped remote
                        // config and map the result, so each row sees both sources. The instance
                        // id row reads the bytes of the InstanceID string as an unsigned number
                        // and formats it in hex with "%x", so the id "AB" becomes "4142", and any
                        // leading zero bytes would be dropped. The privacy manager row takes
                        // RemoteConfig's current value once instead of observing it.
                        listOf(
                            settingsHeader(R.string.settings_header_debug),
                            setting(Data1(get<Settings>()), backendFlavorSetting),
                            setting(get<Settings>(), hidePaywall),
                            setting(get<Settings>(), appNexusAppTestModeSetting),
                            setting(get<Settings>(), appNexusPlacementNameSetting),
                            setting(get<Settings>(), appNexusAdWidthSetting),
                            setting(get<Settings>(), appNexusAdHeightSetting),
                            setting(get<Settings>(), appNexusTargetingModeSetting),
                            get<Settings>().let { settings ->
                                setting(
                                    Data2(
                                        settings,
                                        settings
                                            .timeBeforeShowingAdsObservable
                                            .join(
                                                get<Observable<RemoteConfig>>()
                                                    .map(hoursBeforeShowingAdsMapper),
                                                hoursBeforeShowingAdsJoin
                                            )
                                            .map(hoursBeforeShowingAdsResult)
                                    ),
                                    hoursBeforeShowingAdsSetting
                                )
                            },
                            setting(get<UnpersistedSettings>(), alwaysShowTooltipsSetting),
                            setting(get<Rating>(), ratingDialog),
                            setting(get<SpnsLocation>(), spnsLocationPushSetting),
                            setting(get<Settings>(), spnsTestModeSetting),
                            setting(Data2(get(), get()), resetAppRandom),
                            setting(Data2(get(), get()), splitTestVariantsInfo),
                            setting(
                                "%x".format(
                                    BigInteger(
                                        1,
                                        InstanceID.getInstance(get<Context>()).id.toByteArray()
                                    )
                                ),
                                instanceIdInfo
                            ),
                            setting(get<UnpersistedSettings>(), limitTtsTextLengthSetting),
                            setting(get<Settings>(), rotatePhoneSetting),
                            setting(Data2(get(), get<Observable<RemoteConfig>>().value), consentPrivacyManagerIdSetting),
                            get<Settings>().let { settings ->
                                setting(
                                    Data2(
                                        settings,
                                        settings
                                            .consentRefreshIntervalObservable
                                            .join(
                                                get<Observable<RemoteConfig>>()
                                                    .map(consentRefreshIntervalMapper),
                                                consentRefreshIntervalJoin
                                            )
                                            .map(consentRefreshIntervalResult)
                                    ),
                                    consentRefreshIntervalSetting
                                )
                            },
                            setting(
                                ImmutableObservable(get<Context>().getString(fi.hs.android.settings.R.string.sanomakitLibVersion)),
                                sanomakitVersionSetting
                            )
                        )
                    }
                // The order of concatenation is the order shown to the user: account, own
                // settings, night mode, mobile data, privacy, error reports, app info, then debug.
                // Empty optional sections add nothing.
                accountSettings +
                        sourcePageSettings +
                        optionalNightModeSettings +
                        mobileDataSettings +
                        locationSettings +
                        errorSettings +
                        appInfoSettings +
                        debugSettings
            }
        )
    }

    // The UserTagsService binding is a DummyUserTagsService, created once on first request.
    single<UserTagsService> {
        DummyUserTagsService()
    }

    // Both arguments are resolved by type from componentProvider's parameters, Settings then
    // Analytics.
    single<ComponentProvider> {
        componentProvider(get(), get())
    }
}
