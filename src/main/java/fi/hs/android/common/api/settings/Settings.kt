/*
 * Declares the app's user and debug preferences as plain properties, most of them paired with a
 * MutableObservable of the same type, so callers can either read and write once or subscribe to
 * changes. The interface itself does not link a property to its observable; that link, and where
 * values are stored, belong to the implementation. A few preferences are exposed only as read-only
 * values whose writable side is the observable, and night mode exists only as an observable.
 */
package fi.hs.android.common.api.settings

import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.config.BackendFlavor
import info.ljungqvist.yaol.MutableObservable

interface Settings {

    var backendFlavor: BackendFlavor?
    var previousAppInstanceCrashed: Boolean
    var hasUserBeenAskedForErrorReportsConsent: Boolean
    /**
     * launchCount, previousAppInstanceCrashed, notificationsOnboardingTimestamp and
     * personalInterestsTags have no observable counterpart, so changes to them are seen only by
     * reading them again.
     */
    var launchCount: Int
    var timeOfFirstLaunch: Timestamp.AbsoluteTime?
    var notificationsOnboardingTimestamp: Timestamp.AbsoluteTime?
    var weatherCityName: String?
    var localNewsAreaId: Long?
    var selectedLandingPage: String?
    var personalInterestsTags: Set<String>
    var isPersonalInterestsDone: Boolean
    /**
     * The AppNexus size and test-mode settings are nullable strings, so any numeric meaning has to
     * be parsed by whoever reads them.
     */
    var appNexusAppTestMode: String?
    var appNexusInventoryCode: String?
    var appNexusAdWidth: String?
    var appNexusAdHeight: String?
    var isLocationEnabled: Boolean
    var isErrorReportsSendingEnabled: Boolean
    /**
     * A null Duration means no value is set; what that implies for ad timing is left to the
     * consumer.
     */
    var timeBeforeShowingAds: Duration?
    var personalizedFrontPageMode: PersonalizedFrontPageMode
    var consentPrivacyManagerId: String?
    var consentRefreshInterval: Duration?
    var textToSpeechRate: Int
    var isPushNotificationsTestModeEnabled: Boolean

    val backendFlavorObservable: MutableObservable<BackendFlavor?>
    val hasUserBeenAskedForErrorReportsConsentObservable: MutableObservable<Boolean>
    val localNewsAreaIdObservable: MutableObservable<Long?>
    /**
     * Night mode has no plain property, only this observable.
     */
    val nightModeObservable: MutableObservable<NightMode>
    val weatherCityNameObservable: MutableObservable<String?>
    val appNexusInventoryCodeObservable: MutableObservable<String?>
    val appNexusAdHeightObservable: MutableObservable<String?>
    val appNexusAdWidthObservable: MutableObservable<String?>
    val appNexusTargetingModeObservable: MutableObservable<AppNexusTargetingMode>
    val appNexusAppTestModeObservable: MutableObservable<String?>
    val selectedLandingPageObservable: MutableObservable<String?>
    val timeOfFirstLaunchObservable: MutableObservable<Timestamp.AbsoluteTime?>
    val textSizeFactorObservable: MutableObservable<Float>
    val isLocationEnabledObservable: MutableObservable<Boolean>
    val isErrorReportsSendingEnabledObservable: MutableObservable<Boolean>
    val rotatePhoneActivitiesObservable: MutableObservable<Boolean>
    val isPersonalInterestsDoneObservable: MutableObservable<Boolean>
    val facsimileAutoDownloadObservable: MutableObservable<FacsimileAutoDownloadMode>
    val isPushNotificationsTestModeEnabledObservable: MutableObservable<Boolean>
    val timeBeforeShowingAdsObservable: MutableObservable<Duration?>
    val personalizedFrontPageModeObservable: MutableObservable<PersonalizedFrontPageMode>
    val consentRefreshIntervalObservable: MutableObservable<Duration?>
    val consentPrivacyManagerIdObservable: MutableObservable<String?>
    val hidePaywallObservable: MutableObservable<Boolean>
    val textToSpeechRateObservable: MutableObservable<Int>

    /**
     * These values are read-only here, so changing them goes through the matching
     * MutableObservable above.
     */
    val hidePaywall: Boolean
    val appNexusTargetingMode: AppNexusTargetingMode
    val textSizeFactor: Float
    val facsimileAutoDownload: FacsimileAutoDownloadMode

    val rotatePhoneActivities: Boolean

    enum class NightMode {
        SYSTEM, NO, YES
    }

    enum class AppNexusTargetingMode {
        SEGMENT, KEY_VALUE, BOTH
    }

    enum class FacsimileAutoDownloadMode {
        DISABLED, WIFI, WIFIANDMOBILE
    }

    enum class PersonalizedFrontPageMode {
        RANDOM, OPT_IN, OPT_OUT
    }
}
