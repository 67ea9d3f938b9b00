/*
 * Keeps the Krux backend informed of the user's consents. start joins five inputs into one consent
 * value: the foreground flag, the ODC opt-in from the user profile, the advertising id, the
 * sign-in state and the SPAD consent. It hands the current value, and every later one, to
 * KruxConsentHandler. The caller must close the returned subscription to stop the updates.
 */
package fi.hs.android.analytics

import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.fenravo.kit.sanomakit_analytics_krux.Krux
import fi.hs.android.common.AdvertisingId
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.providers.ConsentProvider
import info.ljungqvist.yaol.Subscription
import kotlin.jvm.internal.Ref

/**
 * Tells Krux the user's consents whenever they, the sign-in or the advertising id change while
 * the app is in the foreground.
 */
internal object KruxConsentUpdater {

    fun start(consentProvider: ConsentProvider, safe: Safe, unpersistedSettings: UnpersistedSettings): Subscription {
        // The cast throws unless the engine's KRUX backend is a Krux, so the analytics engine must
        // be set up before start is called.
        val krux = Engine.getInstance().getBackend(BackendType.KRUX) as Krux
        // Starts true and is shared with the handler, which can use it to treat the first
        // delivered value differently from later ones.
        val firstCall = Ref.BooleanRef().apply { element = true }
        val consentValue = ConsentValueFactory()
        // odcConsent == true turns a missing profile or opt-in, which gives null, into no consent.
        return unpersistedSettings.inForegroundObservable.join(
            safe.userProfileObservable.map(OdcOptInMapper()),
            AdvertisingId,
            safe.isLoggedInObservable,
            consentProvider.spadObservable
        ) { inForeground, odcConsent, advertisingId, loggedIn, spadConsent ->
            consentValue(inForeground, odcConsent == true, advertisingId, loggedIn, spadConsent)
        }.runAndOnChange(KruxConsentHandler(firstCall, krux))
    }
}
