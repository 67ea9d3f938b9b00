/*
 * Settings rows are built as Setting values, each holding a function that adds its rows to a
 * segment transaction. The helpers below create them. `setting` binds fixed data to an action,
 * `settingsHeader` adds one header row, and `settingsUrlLink` resolves remote config and URL
 * utilities from a Koin scope. The remaining vals give internal names to row objects declared
 * elsewhere.
 */
package fi.hs.android.settings

import android.view.View
import androidx.annotation.StringRes

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.Observable

import mu.KLogger
import mu.KotlinLogging

import org.koin.core.scope.Scope

/**
 * The function runs with the transaction as receiver, so a row can call add directly.
 */
class Setting(
    val add: Segment.SegmentTransaction.() -> Unit
)

internal val publisher = Setting(PublisherSetting)

internal val settingsEmpty = Setting(SettingsEmpty)

internal val logger: KLogger = KotlinLogging.logger {}

/**
 * The data is captured once when the Setting is created, and the same instance is passed to action
 * each time add runs.
 */
internal fun <T: Any> setting(data: T, action: (
    transaction: Segment.SegmentTransaction,
    data: T
) -> Unit) =
    Setting(object : (Segment.SegmentTransaction) -> Unit {
        override fun invoke(transaction: Segment.SegmentTransaction) =
            action(transaction, data)
    })

internal fun settingsHeader(header: Int) =
    Setting(object : (Segment.SegmentTransaction) -> Unit {
        override fun invoke(transaction: Segment.SegmentTransaction) {
            // Adds a single header row through headerDelegate.
            transaction.add(headerDelegate, HeaderData(header))
        }
    })

/**
 * The config observable and UrlUtils are resolved from the scope when this is called, not when the
 * row is added, and are paired in a Data2.
 */
internal fun Scope.settingsUrlLink(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    url: (RemoteConfig.SettingUrls, View) -> String
) =
    setting(Data2(get<Observable<RemoteConfig>>(), get<UrlUtils>()), SettingsUrlLink(title, subtitle, url))

/**
 * Creates a new TermsOfUseLink for the given analytics on each call.
 */
internal fun termsLink(analytics: Analytics) = TermsOfUseLink(analytics)

// The settings rows as the app's settings list names them.
internal val accountSetting = AccountSettingAction
internal val alwaysShowTooltipsSetting = AlwaysShowTooltipsSettingAction
internal val appNexusAdHeightSetting = AppNexusAdHeightSettingAction
internal val appNexusAdWidthSetting = AppNexusAdWidthSettingAction
internal val appNexusAppTestModeSetting = AppNexusAppTestModeSettingAction
internal val appNexusPlacementNameSetting = AppNexusPlacementNameSetting
internal val appNexusTargetingModeSetting = AppNexusTargetingModeSetting
internal val appVersionSetting = AppVersionSetting
internal val backendFlavorSetting = BackendFlavorSetting
internal val consentPrivacyManagerIdSetting = ConsentPrivacyManagerIdSetting
internal val consentRefreshIntervalMapper = ConsentRefreshIntervalFromConfig
internal val consentRefreshIntervalJoin = ConsentRefreshIntervalOrRemote
internal val consentRefreshIntervalResult = ConsentRefreshIntervalHours
internal val consentRefreshIntervalSetting = ConsentRefreshIntervalSetting
internal val consentSetting = ConsentSetting
internal val facsimileAutoDownloadMapper = FacsimileAutoDownloadConfigSelector
internal val hoursBeforeShowingAdsMapper = HoursBeforeShowingAdsConfigSelector
internal val hoursBeforeShowingAdsJoin = HoursBeforeShowingAdsMerger
internal val hoursBeforeShowingAdsResult = HoursBeforeShowingAdsFormatter
internal val landingPageMapper = LandingPageConfigSelector
internal val locationEnabledSetting = LocationEnabledSetting
internal val nightModeSetting = NightModeSetting
internal val notificationsSetting = NotificationsSetting
internal val personalizedFrontPageSetting = PersonalizedFrontPageSetting
internal val ratingDialog = RatingDialogSetting
internal val removeAllLaneContent = RemoveAllLaneContentSetting
internal val resetAppRandom = ResetAppRandomSetting
internal val rotatePhoneSetting = RotatePhoneSetting
internal val sanomakitVersionSetting = SanomakitVersionSetting
internal val splitTestVariantsInfo = SplitTestVariantsInfo
internal val spnsLocationPushSetting = SpnsLocationPushSetting
internal val spnsTestModeSetting = SpnsTestModeSetting
internal val supportSetting = SupportSetting
internal val systemSettings = SystemSettings
internal val textSizeSetting = TextSizeSetting
