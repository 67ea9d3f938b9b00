/*
 * Declares the shape of the app's remote configuration as one interface whose properties group
 * settings for sessions, sign-in, ads, pictures, split tests, pages, menus, onboarding, audio,
 * consents and the paywall. Nested interfaces and sealed classes model each group, so consumers
 * read typed values. Page ties much of it together: Pages lookups, both menus and the stock
 * markets widget hand back Page subtypes. Enum constants carry Moshi @Json names that give their
 * wire strings.
 */
package fi.hs.android.common.api.config

import com.fenravo.android.time.Duration
import com.squareup.moshi.Json

import fi.hs.android.common.api.common.Size

interface RemoteConfig {

    /**
     * These are the keys of userSessionTimeouts. Each screen kind can map to its own Duration, and
     * get returns null for a kind with no entry.
     */
    enum class UserSession {
        DEFAULT,
        ARTICLE,
        EDITION,
        MEDIA_GALLERY,
        VIDEO_PLAYER,
        WEBVIEW,
        SETTINGS,
        FEED,

        @Suppress("unused")
        UNKNOWN
    }

    val userSessionTimeouts: UserSessionTimeouts

    interface UserSessionTimeouts : Map<UserSession, Duration>

    val googleAuthEnabled: Boolean

    val facebookAuthEnabled: Boolean

    val commentsEnabled: Boolean

    val ordersEnabled: Boolean

    val homeScreenWidgetEndpoint: String

    val cdpProductionId: String

    val cdpDevelopmentId: String

    /**
     * Maps a string key to an Icon holding an active and an inactive string. A key not in the map
     * yields null from get.
     */
    interface Icons : Map<String, Icon>

    interface Icon {
        val active: String
        val inactive: String
    }

    val icons: Icons

    interface Audio {
        val listenFromNotifications: Boolean
        val sources: List<Source>

        /**
         * Source is sealed, so a when over every kind stays exhaustive. Unknown is a single
         * shared object rather than a class.
         */
        sealed class Source {
            object Unknown : Source()
            abstract class Page : Source() {
                abstract val id: String
            }

            abstract class SavedArticles : Source() {
                abstract val id: String
            }

            abstract class Edition : Source() {
                abstract val name: String
            }

            abstract class Deep : Source() {
                abstract val name: String
                abstract val url: String
            }
        }
    }

    interface Ads {
        enum class ArticleOrigin {
            @Json(name = "online") ONLINE,
            @Json(name = "edition") EDITION
        }

        /**
         * Declared to return Unit, so any output must come from side effects, such as writes into
         * the mutable viewTranslationY array. heightOf lets the caller supply a Double height for
         * an Ads instance.
         */
        fun calculateExtraLayoutSpace(
            decorViewHeight: Int,
            viewTranslationY: IntArray,
            heightOf: (ads: Ads) -> Double,
        )

        interface AdConfig {
            val placementSuffix: String
            val sizes: Set<Size>
        }

        interface CoverAdConfig : AdConfig {
            val autoCloseDelay: Duration
            val closeButtonDelay: Duration
            val enabled: Boolean
        }

        /**
         * Nullable like the two ad configs below it, so callers must handle a missing slot.
         */
        val coverAd: CoverAdConfig?

        val articleBottomAd: AdConfig?

        val articleMiddleAd: AdConfig?

        interface InArticleAd {
            val config: AdConfig
            val position: Int

            fun visibleIn(articleOrigin: ArticleOrigin): Boolean

            fun isHiddenBySubscription(subscriber: Boolean): Boolean
        }

        interface InArticleAds {
            val ads: List<InArticleAd>
        }

        val inArticleAds: InArticleAds

        val forbiddenKeywords: Set<String>

        /**
         * Both lazy-loading values are Doubles, so fractional amounts such as 1.5 can be
         * expressed.
         */
        val lazyLoadingScreenHeightsBeforeLoadingFeeds: Double

        val lazyLoadingScreenHeightsBeforeLoadingArticles: Double
    }

    val ads: Ads

    interface Picture {
        val defaultSize: Int
        /**
         * The null default is declared here. Kotlin forbids overrides from redeclaring it, so any
         * call through this interface that omits overrideTargetSize passes null.
         */
        fun getFinalUrl(url: String, overrideTargetSize: Int? = null): String
    }

    val picture: Picture

    val allowedKruxSegments: Set<String>

    interface ReleaseCard {
        val title: String?
        val text: String?
        val buttonText: String?
        val buttonUrl: String?
    }

    val releaseCard: ReleaseCard

    interface SplitTests {
        val activeFullyQualifiedVariantNames: List<String>

        /**
         * There are two overloads: one takes the test and variant names separately, the other a
         * single fully qualified name like those in activeFullyQualifiedVariantNames.
         */
        fun isVariantActive(testName: String, variantName: String): Boolean

        fun isVariantActive(fullyQualifiedVariantName: String): Boolean
    }

    val splitTests: SplitTests

    interface StickyCard {
        val type: String
        val text: String
        /**
         * A nullable list, so null and an empty list are distinct states that callers may need to
         * treat differently.
         */
        val showForApi: List<Int>?
    }

    val stickyCards: List<StickyCard>

    interface AutoDownload {
        val enabled: Boolean
        val maxDelay: Duration
    }

    val autoDownload: AutoDownload

    val defaultLandingPageId: String

    /**
     * Sealed, so a when over WebViewPage, Unknown, Link, FeaturePage and FeedPage can be
     * exhaustive without an else branch.
     */
    sealed class Page {
        abstract val id: String
        abstract val name: String
        /**
         * This is the only var in Page, so description may be reassigned after the page is built.
         */
        abstract var description: String?
        abstract val splitTestVariant: String?
        abstract val topBarWidgets: List<TopBarWidget>

        abstract fun isFeature(featureType: FeatureType): Boolean
        abstract fun isFeed(feedType: FeedType): Boolean

        @Suppress("unused")
        enum class TopBarWidget {
            @Json(name = "weather") WEATHER,
            @Json(name = "notifications") NOTIFICATIONS,
            @Json(name = "savedArticles") SAVED_ARTICLES,
            @Json(name = "archive") ARCHIVE,
            @Json(name = "subscriptionButton") SUBSCRIPTION_BUTTON,
            @Json(name = "visio") VISIO,
            @Json(name = "stockMarkets") STOCK_MARKETS,
            UNKNOWN,
        }

        @Suppress("unused")
        enum class FeedType {
            @Json(name = "savedArticles") SAVED_ARTICLES,
            @Json(name = "followedTags") FOLLOWED_TAGS,
            @Json(name = "personal") PERSONAL,
            @Json(name = "latestNews") LATEST_NEWS,
            @Json(name = "frontPage") FRONT_PAGE,
            @Json(name = "search") SEARCH,
            UNKNOWN,
        }

        @Suppress("unused")
        enum class FeatureType {
            @Json(name = "rating") RATING,
            @Json(name = "settings") SETTINGS,
            @Json(name = "notifications") NOTIFICATIONS,
            @Json(name = "weather") WEATHER,
            @Json(name = "audio") AUDIO,
            @Json(name = "library") LIBRARY,
            @Json(name = "papers") PAPERS,
            @Json(name = "podcasts") PODCASTS,
            UNKNOWN,
        }

        abstract class WebViewPage : Page() {
            abstract val url: String
        }

        abstract class Unknown : Page()

        abstract class Link : Page() {
            abstract val url: String
        }

        abstract class FeaturePage : Page() {
            abstract val featureType: FeatureType
        }

        abstract class FeedPage : Page() {
            abstract val feedType: FeedType

            abstract val articleImpressionSource: String?

            abstract val onboardingCardStack: List<String>

            abstract val url: String
        }
    }

    /**
     * Extends Set<Page>, so pages are unique by equality. The id lookups return null when nothing
     * matches, and the type filters return a Collection that may be empty.
     */
    interface Pages : Set<Page> {
        fun pageById(id: String): Page?
        fun featurePages(featureType: Page.FeatureType): Collection<Page.FeaturePage>
        fun feedPages(feedType: Page.FeedType): Collection<Page.FeedPage>
        fun feedPage(id: String): Page.FeedPage?
        fun linkPage(id: String): Page.Link?
    }

    val pages: Pages

    interface SideMenu {
        val sections: List<SideMenuSection>
    }

    interface SideMenuSection {
        val name: String?
        val pages: List<Page>
    }

    val sideMenu: SideMenu

    interface BottomMenu {
        val pages: List<Page>
    }

    @Suppress("unused")
    val bottomMenu: BottomMenu

    val onboarding: Onboarding

    interface PersonalData {
        val refreshInterval: Duration
        val randomizedDelayRange: Duration
    }

    val personalData: PersonalData

    val audio: Audio

    interface SettingUrls {
        val privacyDescription: String
        val privacyPolicy: String
        val personalizedFrontPage: String
        val accountBasedTargetingDescription: String
        val termsOfUse: String
        val customService: String
        val infoForAdvertisers: String
    }

    val settingUrls: SettingUrls

    val iapProductIdDigiMonthly: IapProductIdDigiMonthly
    val consents: Consents
    val personalizedFrontPageSetting: PersonalizedFrontPageSetting
    val stockMarketsWidget: StockMarketsWidget

    /**
     * Inside Onboarding, the simple name Ads resolves to Onboarding.Ads, not RemoteConfig.Ads,
     * because the nested declaration shadows the outer one.
     */
    interface Onboarding {
        interface Cards {
            val displayDuration: Duration
            val displayDelayBetweenCards: Duration
        }

        interface Ads {
            val noShowPeriod: Duration
        }

        val cards: Cards
        val ads: Ads

        val locationPermissionInfoUrl: String
    }

    interface SoftPaywall {
        val enabled: Boolean
        /**
         * A plain Int with no unit in its type, unlike the Duration fields elsewhere.
         */
        val displayInterval: Int
    }

    interface IapProductIdDigiMonthly {
        val productId: String
    }

    interface StockMarketsWidget {
        val page: Page.Link?
    }

    /**
     * splitTestName and the two variant names match the parameter shapes of
     * SplitTests.isVariantActive(testName, variantName).
     */
    interface PersonalizedFrontPageSetting {
        val enabled: Boolean
        val splitTestName: String
        val optedInVariantName: String
        val optedOutVariantName: String
    }

    val softPaywall: SoftPaywall

    interface Consents {
        val privacyManagerId: String
        val refreshInterval: Duration
    }
}
