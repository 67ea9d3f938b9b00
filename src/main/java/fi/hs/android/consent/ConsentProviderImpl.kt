/*
 * Shows the consent UI of the consent library and stores what the user consented to as persisted
 * boolean preferences. checkConsents opens the first layer unless throttling applies, and
 * editConsents opens the privacy manager directly. Each call creates a new SnapConsentLibBuilder.
 * Its callbacks hand the consent view to the ConsentListener, send analytics events and, in
 * onConsentReady, write the flag preferences that the public properties and observables read.
 * Throttling depends on the last-shown timestamp, which only the first-layer path records, and on
 * a refresh interval taken from settings or from remote config. For one build type, Firebase
 * analytics collection follows the SPPD flag.
 */
package fi.hs.android.consent

import android.app.Activity
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenravo.android.extensions.timestampOptPreference
import com.fenravo.android.runInUi
import com.fenravo.android.time.Timestamp
import com.lorrefen.gdpr_cmplibrary.ActionTypes.*
import com.lorrefen.gdpr_cmplibrary.ConsentLibBuilder
import com.lorrefen.gdpr_cmplibrary.GDPRConsentLib
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.ConsentListener
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.preferences.ObservablePreferenceFactory
import info.ljungqvist.yaol.mutableObservable

internal class ConsentProviderImpl(
    private val factory: ObservablePreferenceFactory,
    private val settings: Settings,
    private val remoteConfigComponent: Observable<RemoteConfig>,
    private val buildConfigProvider: BuildConfigProvider,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val analytics: Analytics
) : ConsentProvider {

    /**
     * Time the consent UI last finished on the first-layer path, stored as a preference. Null means it
     * was never recorded, so throttling never blocks.
     */
    private val lastShownObservable = factory.timestampOptPreference("LAST_SHOWN")

    /**
     * The settings value wins when it is non-null, otherwise the remote config value applies, and
     * the joined observable updates when either source changes.
     */
    private val refreshInterval =
        settings.consentRefreshIntervalObservable.join(remoteConfigComponent) { refreshInterval, remoteConfig ->
            refreshInterval ?: remoteConfig.consents.refreshInterval
        }

    /**
     * Persisted under the key "PURPOSE1". Only onConsentReady writes it, from consensuInternalPd.
     */
    private val purpose1Mutable = factory.booleanPreference("PURPOSE1")

    /**
     * Exposes the preference itself, so observers see each write that onConsentReady makes.
     */
    override val purpose1Observable get() = purpose1Mutable

    private val spadMutable = factory.booleanPreference("SPAD")

    override val spad: Boolean
        get() = spadMutable.value

    override val spadObservable get() = spadMutable

    private val spamMutable = factory.booleanPreference("SPAM")

    override val spam: Boolean
        get() = spamMutable.value

    override val spamObservable get() = spamMutable

    private val spcxMutable = factory.booleanPreference("SPCX")

    override val spcx: Boolean
        get() = spcxMutable.value

    override val spcxObservable get() = spcxMutable

    private val spmaMutable = factory.booleanPreference("SPMA")

    override val spma: Boolean
        get() = spmaMutable.value

    override val spmaObservable get() = spmaMutable

    private val sppdMutable = factory.booleanPreference("SPPD")

    override val sppd: Boolean
        get() = sppdMutable.value

    override val sppdObservable get() = sppdMutable

    // For the build type at ordinal 4 analytics collection follows the SPPD consent, otherwise it is always on
    private val analyticsCollectionSubscription: Subscription? = when (buildConfigProvider.buildType.ordinal) {
        // Applies the stored SPPD value at construction and again whenever onConsentReady changes
        // it. The subscription is kept in a field so that it stays referenced.
        4 -> sppdMutable.runAndOnChange { sppd ->
            logger.debug { "Analytics collection enabled: $sppd" }
            firebaseAnalytics.setAnalyticsCollectionEnabled(sppd)
        }
        else -> {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            // There is nothing to follow, so no subscription is kept.
            null
        }
    }

    /**
     * Set to true when the privacy manager is requested, and back to false on the UI thread after
     * the consent UI finishes.
     */
    private val isLoadingObservable = mutableObservable(false)

    override fun checkConsents(
        activity: Activity,
        listener: ConsentListener,
        throttled: Boolean,
        sendAnalytics: Boolean
    ) {
        // If lastShown was 10 minutes ago and the interval is one hour, the call returns without
        // showing anything. A null lastShown or an unthrottled call always proceeds.
        if (throttled) {
            val lastShown = lastShownObservable.value
            if (lastShown != null && !lastShown.hasElapsed(refreshInterval.value)) {
                logger.debug { "First layer was already shown within the refresh interval." }
                return
            }
        }

        // Errors while building or running the library are logged and swallowed, so the listener
        // gets no callback in that case.
        runInUi(0L) {
            try {
                // Passing false for isBackVisible marks the first-layer path, and only that path
                // updates lastShownObservable when the UI finishes.
                SnapConsentLibBuilder(activity, false, listener, sendAnalytics).builder.run()
            } catch (e: Exception) {
                logger.error(e) { "Unable to create SnapConsentLib." }
            }
        }
    }

    /**
     * Ignores throttling and opens the privacy manager by the pmId that the built library was
     * configured with.
     */
    override fun editConsents(activity: Activity, listener: ConsentListener, sendAnalytics: Boolean) {
        runInUi(0L) {
            isLoadingObservable.value = true
            try {
                SnapConsentLibBuilder(activity, true, listener, sendAnalytics).builder.apply {
                    showPm(pmId, null)
                }
            } catch (e: Exception) {
                logger.error(e) { "Unable to create SnapConsentLib." }
            }
        }
    }

    /**
     * Created once per check or edit call. Its fields hold state for that session only, and the
     * callbacks registered below read and update them.
     */
    inner class SnapConsentLibBuilder(
        private val activity: Activity,
        private val isBackVisible: Boolean,
        private val listener: ConsentListener,
        private val sendAnalytics: Boolean
    ) {
        /**
         * Sent as the third argument of every analytics event. pmReady switches it to "pm" and
         * messageReady switches it back to "first layer".
         */
        private var analyticsLabel = "first layer"

        /**
         * Defaults to PM_DISMISS, so a UI that finishes with no recorded action still sends "pm
         * hidden".
         */
        private var lastAction = PM_DISMISS

        /**
         * Set once the library hands over a consent view, whose finish then answers the listener.
         */
        private var isUiShown = false

        /**
         * The library is configured and built in the constructor. The privacy manager id comes
         * from settings when set, otherwise from remote config.
         */
        val builder: GDPRConsentLib = ConsentLibBuilder(
            1188,
            activity.resources.getString(R.string.consent_property_name),
            activity.resources.getInteger(R.integer.consent_property_id),
            (settings.consentPrivacyManagerId ?: remoteConfigComponent.value.consents.privacyManagerId),
            activity
        ).apply {
            // The listener places the consent view where its screen wants it.
            onConsentUIReady = { view ->
                logger.debug { "onConsentUIReady" }
                isUiShown = true
                listener.onConsentUIReady(activity, false, view)
            }
            // Detaches the view placed in onConsentUIReady.
            onConsentUIFinished = { view ->
                logger.debug { "onConsentUIFinished" }
                (view.parent as? ViewGroup)?.removeView(view)
                listener.onConsentUIFinished(view)
                if (!isBackVisible) {
                    // Only the first-layer path (isBackVisible false) records the timestamp that
                    // checkConsents throttles on.
                    lastShownObservable.value = Timestamp.AbsoluteTime.now()
                }
                runInUi(0L) {
                    // For example, the user cancels in the privacy manager: onAction first sends
                    // "cancel after pm", and then this branch sends "pm hidden".
                    isLoadingObservable.value = false
                    when (lastAction) {
                        PM_DISMISS, DISMISS -> sendEvent("pm hidden")
                        else -> Unit
                    }
                }
            }
            // Resets the label so that events after the message appears are labelled as first
            // layer.
            messageReady = {
                logger.debug { "onMessageReady" }
                analyticsLabel = "first layer"
                sendEvent("popup shown")
            }
            // The privacy-manager events that follow carry the "pm" label.
            pmReady = {
                logger.debug { "onPrivacyManagerReady" }
                analyticsLabel = "pm"
                sendEvent("shown")
            }
            // Records the action before sending any event, so onConsentUIFinished later sees the
            // last one.
            onAction = {
                lastAction = it
                logger.debug(OnActionMessage(it))
                when (it) {
                    ACCEPT_ALL -> {
                        sendEvent("accept all")
                    }
                    REJECT_ALL -> {
                        sendEvent("reject all")
                    }
                    DISMISS -> {
                        sendEvent("accept all")
                    }
                    PM_SAVE_AND_EXIT -> {
                        sendEvent("save after pm")
                    }
                    CUSTOM -> {
                        sendEvent("accept selected")
                    }
                    SHOW_OPTIONS -> {
                        sendEvent("privacy options")
                    }
                    // These actions send no analytics event, but they still replace lastAction.
                    MSG_CANCEL, MSG_DISMISS, WEB_VIEW_ERROR -> {
                        //ignore
                    }
                    PM_DISMISS -> {
                        sendEvent("cancel after pm")
                    }
                }
            }
            // The log messages are lazy objects, so the consent strings and id lists are formatted
            // only when debug logging is enabled.
            onConsentReady = { consent ->
                logger.debug { "onConsentReady" }
                logger.debug(ConsentStringMessage(consent))
                logger.debug(ConsentTcDataMessage(consent))
                consent.acceptedVendors.forEach { vendorId -> logger.debug(VendorAcceptedMessage(vendorId)) }
                consent.acceptedCategories.forEach { purposeId -> logger.debug(CategoryAcceptedMessage(purposeId)) }
                consent.legIntCategories.forEach { purposeId -> logger.debug(LegIntCategoryAcceptedMessage(purposeId)) }
                consent.specialFeatures.forEach { specialFeatureId ->
                    logger.debug(SpecialFeatureAcceptedMessage(specialFeatureId))
                }
                consent.consentStatus.apply {
                    // Vendor ids are matched as strings. A vendor not consented to leaves its
                    // flags false.
                    spadMutable.value = spAuthDataConsentedVendors.contains("41")
                    spamMutable.value = spAuthDataConsentedVendors.contains("41")
                    spcxMutable.value = spAuthDataConsentedVendors.contains("5")
                    spmaMutable.value = spAuthDataConsentedVendors.contains("5")
                    sppdMutable.value = spAuthDataConsentedVendors.contains("42")
                    purpose1Mutable.value = consensuInternalPd.contains("1")
                }
                // With no consent message shown, the stored consent is the answer.
                if (!isUiShown) listener.onConsentUIFinished(null)
            }
            // Leaves every flag preference as it was and only reports the failure to the listener.
            onError = { error ->
                logger.error(error, ConsentLibErrorMessage(error))
                listener.onError()
            }
        }.build()

        /**
         * Does nothing when the caller turned analytics off. Otherwise every event uses the same
         * category and the current analyticsLabel.
         */
        private fun sendEvent(event: String) {
            if (sendAnalytics) analytics.sendEvent("fenravo cookie consent", event, analyticsLabel)
        }
    }
}
