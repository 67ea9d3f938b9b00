/*
 * Starts the kit with a consent callback, then the analytics engine, optional notifications and
 * analytics, in that order. The callback turns IAB consent off in the kit and ties the Facebook
 * SDK's auto-init, advertiser ID collection and automatic event logging to the SPMA consent value.
 */
package fi.fenravo.snap.app.utils

import android.content.Context
import com.facebook.FacebookSdk
import com.fenravo.android.extensions.isFalse
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ConsentProvider
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_base.FenravoKit
import fi.fenravo.kit.sanomakit_base.consent.ConsentManager
import fi.fenravo.snap.app.R
import info.ljungqvist.yaol.Subscription
import kotlin.concurrent.thread
import mu.KotlinLogging


/**
 * Set by each consent callback to its current SPMA subscription.
 */
private var iabSubscription: Subscription? = null

fun initFenravoKit(
    analytics: Analytics,
    consentProvider: ConsentProvider,
    notificationsManager: NotificationsManager,
    context: Context
) {
    Engine.USE_RATAS = false
    FenravoKit.init(context) {
        consentChanged(consentProvider)
    }

    try {
        Engine.init(context.applicationContext)
    } catch (e: Exception) {
        // Engine start-up failures are rethrown unchecked, so notifications and analytics never
        // start after one.
        throw RuntimeException(e)
    }

    if (context.resources.getBoolean(R.bool.enabled_spns)) {
        notificationsManager.update()
    }

    analytics.start()
}

private fun consentChanged(consentProvider: ConsentProvider) {

    // Disable IAB consent in FenravoKit
    val consentManager = ConsentManager.getInstance()
    consentManager.consentPreferenceManager.preferences.edit()
        .putBoolean("SKit_Consent_USE_IAB", false).apply()
    consentManager.clearIABPreferences()

    // Update consent in Facebook's SDK setting
    iabSubscription = consentProvider.spmaObservable.runAndOnChange { tcfEnabled ->
        thread(name = "FacebookSdk settings") {
            logger.debug { "SPMA changed: $tcfEnabled" }
            logger.debug { "FacebookSdk enabled: <$tcfEnabled>" }

            FacebookSdk.setAutoInitEnabled(tcfEnabled)
            // Full initialisation runs only when consent is given and the SDK is not yet
            // initialised.
            if (tcfEnabled && FacebookSdk.isInitialized().isFalse()) {
                FacebookSdk.fullyInitialize()
            }

            FacebookSdk.setAdvertiserIDCollectionEnabled(tcfEnabled)

            FacebookSdk.setAutoLogAppEventsEnabled(tcfEnabled)
        }
    }
}
