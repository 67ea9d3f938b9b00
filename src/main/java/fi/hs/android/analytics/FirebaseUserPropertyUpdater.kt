/*
 * Mirrors device details and user login, consent and segment state into Firebase Analytics user
 * properties. Static device values are written once during construction. Each observable is mapped
 * to a string and subscribed, so its current value is written immediately and again on every
 * change. The subscriptions list keeps those subscriptions referenced for the lifetime of the
 * updater.
 */
package fi.hs.android.analytics

import android.annotation.SuppressLint
import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

import com.fenravo.android.isNotNull

import fi.hs.android.common.api.analytics.KruxSegments
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.network.getDefaultUserAgent

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription

@SuppressLint("HardwareIds")
class FirebaseUserPropertyUpdater(
    consentProvider: ConsentProvider,
    kruxSegments: KruxSegments,
    safe: Safe,
    settings: Settings,
    context: Context,
    private val firebaseAnalytics: FirebaseAnalytics,
) {

    init {
        // The ANDROID_ID lookup is wrapped in runCatching, so a failure or a null result just
        // skips user_mobID instead of aborting construction.
        @Suppress("MaxLineLength")
        runCatching { android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID) }.getOrNull()
            ?.let { firebaseAnalytics.setUserPropertySafe("user_mobID", it) }

        firebaseAnalytics.setUserPropertySafe("customAppVersionName", context.customAppVersionName)
        firebaseAnalytics.setUserPropertySafe("user_deviceModel", context.getDefaultUserAgent())
        firebaseAnalytics.setUserPropertySafe("marketingConsent", "deprecated")
    }

    /**
     * Init blocks and property initializers run in textual order, so these subscriptions start
     * only after the one-shot properties above have been written.
     */
    private val subscriptions = listOf(
        userProperty(observable = safe.userProfileObservable.map { it?.hashedAccountId }, key = "user_fenravoAccountID"),
        userProperty(observable = safe.isLoggedInObservable, key = "user_isLoggedIn"),
        userProperty(observable = settings.isLocationEnabledObservable, key = "user_locationConsent"),
        userProperty(observable = consentProvider.spadObservable, key = "cookieConsent_spad"),
        userProperty(observable = consentProvider.spamObservable, key = "cookieConsent_spam"),
        userProperty(observable = consentProvider.spcxObservable, key = "cookieConsent_spcx"),
        userProperty(observable = consentProvider.spmaObservable, key = "cookieConsent_spma"),
        userProperty(observable = consentProvider.sppdObservable, key = "cookieConsent_sppd"),
        userProperty(observable = kruxSegments.observable.map { it.size }, key = "user_kruxSegmentCount"),
        userProperty(observable = safe.userProfileObservable.map { isNotNull(it?.adId) }, key = "user_saIdExists")
    )

    /**
     * Booleans become "1" or "0", null stays null and any other value uses toString; for example,
     * a segment list of size 3 is written as "3".
     */
    private fun userProperty(observable: Observable<*>, key: String): Subscription =
        observable
            .map { value ->
                when (value) {
                    is Boolean -> if (value) "1" else "0"
                    else -> value?.toString()
                }
            }
            .runAndOnChange { firebaseAnalytics.setUserPropertySafe(key, it) }
}
