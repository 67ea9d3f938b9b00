/*
 * Implements the shared remote configuration interface as one immutable value object. It has one
 * property for each configuration section, such as ads, menus, consents, paywall, split tests,
 * sticky cards and session timeouts, plus plain feature flags, identifiers and endpoints. The
 * class only holds values and has no logic of its own.
 */
package fi.hs.android.remoteconfig

import fi.hs.android.common.api.config.RemoteConfig.Ads
import fi.hs.android.common.api.config.RemoteConfig.Audio
import fi.hs.android.common.api.config.RemoteConfig.AutoDownload
import fi.hs.android.common.api.config.RemoteConfig.BottomMenu
import fi.hs.android.common.api.config.RemoteConfig.Consents
import fi.hs.android.common.api.config.RemoteConfig.Icons
import fi.hs.android.common.api.config.RemoteConfig.IapProductIdDigiMonthly
import fi.hs.android.common.api.config.RemoteConfig.Onboarding
import fi.hs.android.common.api.config.RemoteConfig.PersonalData
import fi.hs.android.common.api.config.RemoteConfig.PersonalizedFrontPageSetting
import fi.hs.android.common.api.config.RemoteConfig.Pages
import fi.hs.android.common.api.config.RemoteConfig.Picture
import fi.hs.android.common.api.config.RemoteConfig.ReleaseCard
import fi.hs.android.common.api.config.RemoteConfig.SettingUrls
import fi.hs.android.common.api.config.RemoteConfig.SideMenu
import fi.hs.android.common.api.config.RemoteConfig.SoftPaywall
import fi.hs.android.common.api.config.RemoteConfig.SplitTests
import fi.hs.android.common.api.config.RemoteConfig.StickyCard
import fi.hs.android.common.api.config.RemoteConfig.StockMarketsWidget
import fi.hs.android.common.api.config.RemoteConfig.UserSessionTimeouts

/**
 * Every property is a val with no default, so each argument must be given and a changed config
 * needs a new instance or copy(). The generated equals compares every property, with the list and
 * set compared by content. The supertype is written in full because this class has the same simple
 * name.
 */
data class RemoteConfig(
    override val ads: Ads,
    override val allowedKruxSegments: Set<String>,
    override val audio: Audio,
    override val autoDownload: AutoDownload,
    override val bottomMenu: BottomMenu,
    override val cdpDevelopmentId: String,
    override val cdpProductionId: String,
    override val commentsEnabled: Boolean,
    override val consents: Consents,
    override val defaultLandingPageId: String,
    override val facebookAuthEnabled: Boolean,
    override val googleAuthEnabled: Boolean,
    override val homeScreenWidgetEndpoint: String,
    override val icons: Icons,
    override val iapProductIdDigiMonthly: IapProductIdDigiMonthly,
    override val onboarding: Onboarding,
    override val ordersEnabled: Boolean,
    override val pages: Pages,
    override val personalData: PersonalData,
    override val picture: Picture,
    override val releaseCard: ReleaseCard,
    override val settingUrls: SettingUrls,
    override val sideMenu: SideMenu,
    override val softPaywall: SoftPaywall,
    override val splitTests: SplitTests,
    override val stickyCards: List<StickyCard>,
    override val userSessionTimeouts: UserSessionTimeouts,
    override val personalizedFrontPageSetting: PersonalizedFrontPageSetting,
    override val stockMarketsWidget: StockMarketsWidget,
) : fi.hs.android.common.api.config.RemoteConfig
