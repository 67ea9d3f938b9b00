/*
 * Builds the app's GarlerenHelper as an anonymous object and runs init() on it before returning.
 * Consent and the location setting are joined into one TrackingStatus. When the garleren_in_use
 * resource flag is set, init() subscribes to that status, and each change either marks tracking
 * stopped or goes through startGarleren. On its first success startGarleren initializes
 * GarlerenManager; after that it only switches IP-only mode or restarts collection. Tags from the
 * manager's callback are pushed into a mutable observable, which feeds the city code, county code
 * and tags copy.
 */
package fi.hs.android.common

import android.content.Context
import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.GarlerenHelper
import fi.hs.android.common.api.GarlerenHelper.TrackingStatus
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.fenravo.kit.sanomakit_garleren.GarlerenException
import fi.fenravo.kit.sanomakit_garleren.GarlerenManager
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.lazyWrapper
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging

/**
 * Passed to init as whole seconds clamped to the Int range, so 90 seconds reaches the manager as
 * 90.
 */
private val GARLEREN_CACHE_TIMEOUT: Duration = 90.seconds


fun garlerenHelper(consentProvider: ConsentProvider, settings: Settings, context: Context): GarlerenHelper =
    object : GarlerenHelper {

        // Consent is required for any tracking, and location only picks between the two enabled
        // states. Consent with location off gives NO_LOCATION, and no consent gives DISABLED
        // whatever the setting.
        val garlerenStatusObservable: Observable<TrackingStatus> = consentProvider.spadObservable.join(settings.isLocationEnabledObservable) { spadConsent, isLocationEnabled ->
            when {
                spadConsent && isLocationEnabled  -> TrackingStatus.WITH_LOCATION
                spadConsent && !isLocationEnabled -> TrackingStatus.NO_LOCATION
                else                              -> TrackingStatus.DISABLED
            }
        }

        private var garlerenStatusSubscription: Subscription? = null

        val garlerenManager: GarlerenManager by lazy { GarlerenManager.getInstance() }

        // Seeded from the manager's current tags, or an empty map on null. This resolves the lazy
        // garlerenManager while the object is built, and later values come only from the init
        // callback.
        val internalMapOfTagsObservable: MutableObservable<Map<String, List<String>>> =
            mutableObservable(garlerenManager.mapOfTags ?: emptyMap())

        val mapOfTagsObservable: Observable<Map<String, List<String>>> = internalMapOfTagsObservable

        private val mapOfTags: Map<String, List<String>> by mapOfTagsObservable

        // Each code is the first value under its tag key, or null when the key is missing or its
        // list is empty.
        private val cityCodeObservable by lazy { mapOfTagsObservable.map { it["kvg103"]?.firstOrNull() } }

        override val cityCode: String? by lazyWrapper { cityCodeObservable }

        private val countyCodeObservable by lazy { mapOfTagsObservable.map { it["kvg102"]?.firstOrNull() } }

        override val countyCode: String? by lazyWrapper { countyCodeObservable }

        // Only the status subscription changes these. A false garlerenRunning makes the next
        // enabled status call startCollectData.
        var garlerenInitialized = false
        var garlerenRunning     = false

        // Only assigned when the flag is set. startGarleren is only reached from the subscription
        // created after that assignment.
        private lateinit var initGarleren: (startWithIpOnly: Boolean) -> Boolean

        override fun init() {
            // When the flag is false no subscription is made, so startGarleren never runs and the
            // manager is never initialized.
            if (context.resources.getBoolean(R.bool.garleren_in_use)) {
                initGarleren = { startWithIpOnly ->
                    try {
                        garlerenManager.init(context,
                                          context.resources.getString(R.string.garleren_api_token),
                                          startWithIpOnly,
                                          GARLEREN_CACHE_TIMEOUT.toSeconds
                                              .coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()) {
                            logger.info { "Garleren event: user tags arrived: $it" }
                            // Re-reads the whole map from the manager instead of using the
                            // callback argument.
                            internalMapOfTagsObservable.value = garlerenManager.mapOfTags ?: emptyMap()
                        }
                        garlerenManager.updateGeoFixDecimals(3)
                        logger.info { "Garleren enabled" }
                        true
                    }
                    catch (e: GarlerenException) {
                        logger.warn(e) { "Error initializing Garleren" }
                        false
                    }
                }
                garlerenStatusSubscription = garlerenStatusObservable.runAndOnChange { status ->
                    logger.info {
                        when (status) {
                            TrackingStatus.DISABLED                                  -> "tracking off (consent denied)"
                            TrackingStatus.NO_LOCATION, TrackingStatus.WITH_LOCATION -> (
                                    "tracking on (consent given; " +
                                    (if (status == TrackingStatus.WITH_LOCATION) { "with" } else { "without" }) +
                                    " location)"
                                    )
                        }
                    }
                    when (status) {
                        TrackingStatus.DISABLED      -> {
                            // Only the flag changes here; the manager is not called.
                            garlerenRunning = false
                        }
                        TrackingStatus.WITH_LOCATION -> context.startGarleren(forceIpOnly = false)
                        TrackingStatus.NO_LOCATION   -> context.startGarleren(forceIpOnly = true)
                    }
                }
            }
            else {
                logger.info { "Garleren disabled" }
            }
        }

        // The first call initializes with the requested IP-only mode. A failed init leaves
        // garlerenInitialized false, so the next status change retries. Later calls switch the mode
        // and restart collection only if it was marked stopped.
        private fun Context.startGarleren(forceIpOnly: Boolean) {
            if (!garlerenInitialized) {
                if (initGarleren(forceIpOnly)) {
                    garlerenInitialized = true
                    garlerenRunning     = true
                }
            }
            else {
                // Applied on every later enabled status. For example, WITH_LOCATION after
                // NO_LOCATION passes false.
                garlerenManager.updateForceIpOnly(forceIpOnly)
                if (!garlerenRunning) {
                    garlerenManager.startCollectData(this)
                    garlerenRunning = true
                }
            }
        }

        // A new HashMap is made on each read, so changes made by callers never reach the observed
        // map.
        override val tags: Map<String, List<String>>
            get() = HashMap(mapOfTags)
    }.apply { init() }
