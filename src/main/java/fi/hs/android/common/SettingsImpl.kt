/*
 * Exposes the app's stored settings as properties backed by one preference store, reached through
 * a single observable preference factory. Each setting is an observable made by the factory plus a
 * property delegated to it, so reading or assigning the property reads or writes the stored value.
 * Several observables are wrapped with twoWayMap, which converts the stored int, long or string
 * into an enum, float or nullable value on read, and back on write. The init block sits after the
 * factory and before every other preference, so the legacy facsimile migration is attached to its
 * key before facsimileAutoDownloadObservable declares the same key.
 */
package fi.hs.android.common

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.fenravo.android.extensions.durationOptPreference
import com.fenravo.android.extensions.timestampOptPreference
import com.fenravo.android.runInUi
import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.config.BackendFlavor
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import info.ljungqvist.yaol.lazyMutableWrapper

class SettingsImpl(context: Context) : Settings {

	/**
	 * The store name is the package name plus "_preferences", which follows Android's naming for
	 * the default shared preferences file.
	 */
	val factory = context.createObservablePreferenceFactory(
		"${context.packageName}_preferences"
	)

	/**
	 * The lambda receives the raw preferences and returns the int to use for this key, which lets
	 * it read and delete the two legacy boolean keys.
	 */
	init {
		// One time execution of code required for value migration when introducing new setting(s).
		factory.intPreference("fi.hs.android.APP_DATA.FACSIMILE_AUTO_DOWNLOAD") { prefs ->
			// Legacy settings migrated (one time only) here
			if (prefs.contains("autodownloadfacsimiles")) {
				// Determine facsimile auto download mode based on legacy settings' values
				val mode = when (prefs.getBoolean(
					"autodownloadfacsimiles", false
				)) {
					// For example, autodownloadfacsimiles true with
					// autodownloadfacsimilesmobiledata false gives WIFI, both true gives
					// WIFIANDMOBILE, and autodownloadfacsimiles false gives DISABLED whatever the
					// mobile-data flag holds.
					true -> when (prefs.getBoolean(
						"autodownloadfacsimilesmobiledata", false
					)) {
						true -> Settings.FacsimileAutoDownloadMode.WIFIANDMOBILE
						else -> Settings.FacsimileAutoDownloadMode.WIFI
					}
					else -> Settings.FacsimileAutoDownloadMode.DISABLED
				}
				// Remove the legacy setting and store the new setting
				prefs.edit()
					.remove("autodownloadfacsimiles")
					.remove("autodownloadfacsimilesmobiledata")
					.putInt("fi.hs.android.APP_DATA.FACSIMILE_AUTO_DOWNLOAD", mode.ordinal)
					.apply()

				// Removing both legacy keys in the same edit as the put means contains() is false
				// on any later run, so the migration cannot happen twice.
				logger.debug { "Migrated legacy facsimile auto download settings to $mode" }

				// Set new mode as new setting value
				mode.ordinal
			} else {
				// Set no mode, use what is saved
				0
			}
		}
	}

	/**
	 * Starts at 0 when nothing is stored.
	 */
	override var launchCount by factory.intPreference("fi.hs.android.APP_DATA.LAUNCH_COUNT") { 0 }

	private val textSizeObservable = factory.intPreference("hstextsize") { 50 }
	/**
	 * The stored int is a percentage offset by 50: the default 50 reads as (50 + 50) / 100.0 =
	 * 1.0f, and 100 reads as 1.5f. Writing 1.5f stores 1.5 × 100 − 50 = 100, while toInt
	 * truncates, so 1.234f stores 73.
	 */
	override val textSizeFactorObservable = textSizeObservable.twoWayMap(
		{ ((it + 50) / 100.0).toFloat() },
		{ _, value -> ((value * 100) - 50).toInt() })
	override val textSizeFactor by textSizeFactorObservable

	override val selectedLandingPageObservable =
		factory.stringOptPreference("fi.hs.android.APP_DATA.SELECTED_LANDING_PAGE")
	override var selectedLandingPage by selectedLandingPageObservable

	override val timeOfFirstLaunchObservable =
		factory.timestampOptPreference("fi.hs.android.APP_DATA.TIME_OF_FIRST_LAUNCH")
	override var timeOfFirstLaunch: Timestamp.AbsoluteTime? by timeOfFirstLaunchObservable

	/**
	 * The default is true only when both resource flags are true, so with the feature flag false
	 * the setting starts disabled whatever the other flag says.
	 */
	override val isErrorReportsSendingEnabledObservable = factory.booleanPreference(
		"errorReportsEnabled"
	) {
		// Error reporting feature needs to be enabled for reports to be sent
		context.resources.getBoolean(R.bool.error_reporting_feature_enabled) &&
			// And, by default, error reporting needs to be set to enabled
			context.resources.getBoolean(R.bool.error_reporting_enabled_by_default)
	}
	override var isErrorReportsSendingEnabled by isErrorReportsSendingEnabledObservable

	override val hasUserBeenAskedForErrorReportsConsentObservable = factory.booleanPreference(
		"hasUserAcceptedErrorReportsSending"
	)
	override var hasUserBeenAskedForErrorReportsConsent by hasUserBeenAskedForErrorReportsConsentObservable

	private val previousAppInstanceCrashedObservable = factory.booleanPreference(
		"previousAppInstanceCrashed"
	)
	override var previousAppInstanceCrashed by previousAppInstanceCrashedObservable

	override val timeBeforeShowingAdsObservable =
		factory.durationOptPreference("fi.hs.android.APP_DATA.TIME_BEFORE_SHOWING_ADS")
	override var timeBeforeShowingAds by timeBeforeShowingAdsObservable

	/**
	 * The default 1 selects the second NightMode constant, and the stored int must stay a valid
	 * ordinal of NightMode for the read to succeed.
	 */
	override val nightModeObservable =
		factory.intPreference("hsnightmode") { 1 }
			.twoWayMap(
				forward = { Settings.NightMode.values()[it] },
				backward = { _, it -> it.ordinal }
			)
	private var nightMode: Settings.NightMode by nightModeObservable

	private val internalIsLocationEnabledObservable = factory.booleanPreference("locationEnabled")
	/**
	 * Built lazily, so the mapping, the permission check and the Engine call are not set up until
	 * the observable is first used.
	 */
	override val isLocationEnabledObservable by lazy {
		//If preferred value is changed outside this code then check location permission
		internalIsLocationEnabledObservable.twoWayMap({ enabledFromPrefs ->
			var enabled = enabledFromPrefs
			// The Engine receives the value as stored, before the permission check below can turn
			// it to false.
			runInUi { Engine.optInOrOut(Engine.OptOption.OPT_LOCATION, enabledFromPrefs) }
			// The runtime permission check applies only from API level 23 (M) upwards; below that
			// the stored value is returned unchanged.
			if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				ContextCompat.checkSelfPermission(
					context,
					ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_DENIED
			) {
				logger.debug { "Location permission not granted, disabling location" }
				// Writing false to the underlying preference keeps later reads false until
				// something enables location again.
				internalIsLocationEnabledObservable.value = false
				enabled = false
			}
			enabled
		}, { _, enabled -> enabled })
	}
	/**
	 * Delegates to isLocationEnabledObservable without forcing its lazy creation when the settings
	 * object is built.
	 */
	override var isLocationEnabled by lazyMutableWrapper { isLocationEnabledObservable }

	override val appNexusAppTestModeObservable =
		factory.stringOptPreference("appNexusTestMode")
	override var appNexusAppTestMode by appNexusAppTestModeObservable

	override val appNexusInventoryCodeObservable =
		factory.stringOptPreference("appNexusPlacementName")
	override var appNexusInventoryCode by appNexusInventoryCodeObservable

	override val appNexusAdWidthObservable =
		factory.stringOptPreference("appNexusAdWidth")
	override var appNexusAdWidth by appNexusAdWidthObservable

	override val appNexusAdHeightObservable =
		factory.stringOptPreference("appNexusAdHeight")
	override var appNexusAdHeight by appNexusAdHeightObservable

	/**
	 * Stored as an ordinal with default 0, the first AppNexusTargetingMode constant.
	 */
	override val appNexusTargetingModeObservable =
		factory.intPreference("appNexusTargetingMode") { 0 }
			.twoWayMap(
				forward = { Settings.AppNexusTargetingMode.values()[it] },
				backward = { _, it -> it.ordinal }
			)
	override val appNexusTargetingMode by appNexusTargetingModeObservable

	override val rotatePhoneActivitiesObservable =
		factory.booleanPreference("rotatePhoneActivities") { false }
	override val rotatePhoneActivities by rotatePhoneActivitiesObservable

	/**
	 * A stored key that matches no BackendFlavor reads as null, and so does a missing key.
	 */
	override val backendFlavorObservable =
		factory.stringOptPreference("backendFlavor")
			.twoWayMap(
				forward = { key -> key?.let { BackendFlavor.values().find { it.key == key } } },
				backward = { _, flavor ->
					flavor?.key ?: run {
						// Null cannot be written back, so clearing the flavor through this
						// property throws IllegalArgumentException.
						throw IllegalArgumentException("don't set [backendFlavor] to [null]")
					}
				}
			)
	override var backendFlavor by backendFlavorObservable

	override val hidePaywallObservable =
		factory.booleanPreference("hidePaywall") { false }
	override val hidePaywall by hidePaywallObservable

	override var personalInterestsTags by
		factory.stringSetPreference("fi.hs.android.APP_DATA.PERSONAL_INTERESTS_TAGS")

	/**
	 * Same key as the migration in init; the default 0 here is the same value the migration
	 * returns when no legacy key exists.
	 */
	override val facsimileAutoDownloadObservable =
		factory.intPreference("fi.hs.android.APP_DATA.FACSIMILE_AUTO_DOWNLOAD") {
			0
		}.twoWayMap(
			forward = { Settings.FacsimileAutoDownloadMode.values()[it] },
			backward = { _, it -> it.ordinal }
		)
	override val facsimileAutoDownload by facsimileAutoDownloadObservable

	override var notificationsOnboardingTimestamp: Timestamp.AbsoluteTime? by
		factory.timestampOptPreference("fi.hs.android.onboarding.notificationsOnboardingTimestamp")

	override val isPersonalInterestsDoneObservable =
		factory.booleanPreference("personalinterestsdone")
	override var isPersonalInterestsDone by isPersonalInterestsDoneObservable

	override val weatherCityNameObservable =
		factory.stringOptPreference("weathercityname")
	override var weatherCityName: String? by weatherCityNameObservable

	/**
	 * Long.MIN_VALUE stands for "no area", so a stored area id equal to Long.MIN_VALUE would also
	 * read as null.
	 */
	override val localNewsAreaIdObservable =
		factory.longPreference("fi.hs.android.APP_DATA.LOCAL_NEWS_BOX_AREA_ID") { Long.MIN_VALUE }
			.twoWayMap(
				forward = { if (it == Long.MIN_VALUE) null else it },
				backward = { _, it -> it ?: Long.MIN_VALUE }
			)
	override var localNewsAreaId: Long? by localNewsAreaIdObservable

	/**
	 * Defaults to 105 when nothing is stored.
	 */
	override val textToSpeechRateObservable =
		factory.intPreference("hstexttospeechrate") { 105 }
	override var textToSpeechRate by textToSpeechRateObservable

	override val isPushNotificationsTestModeEnabledObservable =
		factory.booleanPreference("pushNotificationsTestMode") { false }
	override var isPushNotificationsTestModeEnabled by isPushNotificationsTestModeEnabledObservable

	override val consentPrivacyManagerIdObservable =
		factory.stringOptPreference("consentPrivacyManagerId")
	override var consentPrivacyManagerId: String? by consentPrivacyManagerIdObservable

	override val consentRefreshIntervalObservable =
		factory.durationOptPreference("consentRefreshInterval")
	override var consentRefreshInterval: Duration? by consentRefreshIntervalObservable

	/**
	 * The key holds the ordinal of a PersonalizedFrontPageMode, with default 0 meaning the first
	 * constant.
	 */
	override val personalizedFrontPageModeObservable =
		factory.intPreference("personalizedFrontPageEnabled") { 0 }
			.twoWayMap(
				forward = { Settings.PersonalizedFrontPageMode.values()[it] },
				backward = { _, it -> it.ordinal }
			)
	override var personalizedFrontPageMode: Settings.PersonalizedFrontPageMode by
		personalizedFrontPageModeObservable
}
