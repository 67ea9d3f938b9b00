/*
 * Builds a CDPProvider that forwards consent state, lifecycle calls and analytics events to the
 * Adobe Experience Platform mobile SDK. Setup is driven by the remote config. Once an ID for the
 * current build type is found, the SDK is configured and started. The advertising-ID and consent
 * subscriptions are created only inside the start callback. The consent subscription is the only
 * writer of isEnabled, which starts false, so activityPaused, activityResumed and sendEvent do
 * nothing until every combined consent observable is true.
 */
package fi.hs.android.analytics

import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import android.preference.PreferenceManager
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.InvalidInitException
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.edge.identity.Identity
import com.fenravo.android.extensions.appVersionName
import com.fenravo.android.extensions.filterNotNull
import com.fenravo.android.extensions.isNotNullOrEmpty
import com.fenravo.android.handler
import fi.hs.android.common.AdvertisingId
import fi.hs.android.common.api.GarlerenHelper
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Leiki
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.CDPProvider
import fi.hs.android.common.api.providers.ConsentProvider
import fi.fenravo.kit.sanomakit_base.FenravoKit
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import java.text.SimpleDateFormat
import java.util.Locale
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * CDP provider based on the Adobe Experience Platform mobile SDK.
 */
internal fun cdpProvider(
    remoteConfigComponent: Observable<RemoteConfig>,
    application: Application,
    buildConfigProvider: BuildConfigProvider,
    garlerenHelper: GarlerenHelper,
    safe: Safe,
    consentProvider: ConsentProvider,
): CDPProvider = object : CDPProvider {

    // Used only by sendEvent to format publishedDate; Locale.US keeps the yyyy-MM-dd digits
    // independent of the device locale.
    val dateFormatter: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.US) }
    // Read only by sendEvent for the IABTCF_gdprApplies flag.
    val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(
            application
        )
    }

    // initialise returns true once setup has been started and false when no usable ID is
    // configured; that Boolean is handed back to runAndOnChangeUntilTrue.
    private val initSubscription = remoteConfigComponent.runAndOnChangeUntilTrue {
        initialise(application, it)
    }

    // Both subscriptions are assigned only inside the MobileCore.start callback, so they stay null
    // until the SDK has started.
    private var consentSubscription: Subscription? = null
    private var advertisingIdSubscription: Subscription? = null

    // Mirrors the combined consent value. It stays false until the consent subscription first
    // reports true, and every public method checks it before calling the SDK.
    private var isEnabled: Boolean = false

    // Picks the production ID for RELEASE builds and the development ID for any other build type.
    // A null or empty ID throws InvalidInitException, which the catch below turns into false.
    private fun initialise(
        application: Application,
        remoteConfig: RemoteConfig
    ): Boolean = try {
        (if (buildConfigProvider.buildType == BuildConfigProvider.BuildType.RELEASE) {
            remoteConfig.cdpProductionId
        } else {
            remoteConfig.cdpDevelopmentId
        })
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { cdpId ->
                logger.info { "Using CDP ID $cdpId" }
                // The application has to be set before registering extensions
                MobileCore.setApplication(application)
                // RELEASE builds log only SDK errors; every other build type logs verbosely.
                val logLevel =
                    if (buildConfigProvider.buildType == BuildConfigProvider.BuildType.RELEASE) LoggingMode.ERROR else LoggingMode.VERBOSE
                MobileCore.setLogLevel(logLevel)

                // Registered after setApplication, as the comment above requires, and before start
                // is called.
                Consent.registerExtension()
                Edge.registerExtension()
                Identity.registerExtension()

                // The app ID is applied and the subscriptions are created only when start runs
                // this callback, so no consent update or advertising ID reaches the SDK before
                // that.
                MobileCore.start {
                    MobileCore.configureWithAppID(cdpId)
                    initialiseSubscriptions()
                }
                // Returned as soon as start has been called, without waiting for its callback.
                true
            }
            ?: run {
                logger.warn { "No CDP ID configured" }
                throw InvalidInitException()
            }
    } catch (e: InvalidInitException) {
        logger.warn { "CDP initialisation failed" }
        false
    }

    private fun initialiseSubscriptions() {
        // Forwards a newly Set advertising ID only while isEnabled is true. An ID that arrived
        // earlier is pushed again by the consent branch when collection turns on.
        advertisingIdSubscription =
            AdvertisingId.runAndOnChange { advertisingId ->
                when (advertisingId) {
                    is AdvertisingId.Set -> if (isEnabled) {
                        MobileCore.setAdvertisingIdentifier(advertisingId.id)
                    }

                    else -> handler
                }
            }
        // Six consent observables are combined with AND in two joins. For example, purpose1, spad,
        // spam and spcx true but sppd false yields false, so collection is turned off.
        consentSubscription =
            consentProvider.purpose1Observable
                .join(
                    consentProvider.spadObservable,
                    consentProvider.spamObservable,
                    consentProvider.spcxObservable
                ) { purpose1, spad, spam, spcx -> purpose1 && spad && spam && spcx }
                .join(
                    consentProvider.spmaObservable,
                    consentProvider.sppdObservable
                ) { firstFour, spma, sppd -> firstFour && spma && sppd }
                .runAndOnChange { enabled ->
                    if (enabled) {
                        // With every purpose granted, privacy is opted in, and collect plus the
                        // five custom purposes are all sent as y.
                        MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)

                        // The _fenravo entry sits inside the consents map, next to collect.
                        val consents = mapOf(
                            "consents" to mapOf(
                                "collect" to mapOf(
                                    "val" to "y"
                                ),
                            "_fenravo" to mapOf(
                                "spad" to mapOf("val" to "y"),
                                "spam" to mapOf("val" to "y"),
                                "spcx" to mapOf("val" to "y"),
                                "spma" to mapOf("val" to "y"),
                                "sppd" to mapOf("val" to "y")
                            )
                        ))

                        logger.debug { consents.toString() }
                        Consent.update(consents)
                        (AdvertisingId.value as? AdvertisingId.Set)?.let {
                            // Sent here because the advertising-ID subscription ignored any ID
                            // while isEnabled was still false.
                            MobileCore.setAdvertisingIdentifier(it.id)
                        }
                    } else {
                        // Revoking sends only collect n; the privacy status set on opt-in is not
                        // changed in this branch.
                        Consent.update(mapOf("consents" to mapOf("collect" to mapOf("val" to "n"))))
                    }
                    // Assigned after the SDK calls, so the advertising-ID subscription and the
                    // public methods see the new state only once consents have been pushed.
                    isEnabled = enabled
                    logger.debug { "enabled:$enabled" }
                }
    }

    override fun activityPaused() {
        // While consent is missing, no pause reaches the SDK.
        if (!isEnabled) {
            logger.debug { "CDP is not enabled" }
            return
        }

        MobileCore.lifecyclePause()
    }

    override fun activityResumed() {
        // Same consent gate as activityPaused, so no lifecycle start is sent without consent.
        if (!isEnabled) {
            logger.debug { "CDP is not enabled" }
            return
        }

        // null attaches no extra context data to the lifecycle start.
        MobileCore.lifecycleStart(null)
    }

    override fun sendEvent(
        analyticsMetadata: AnalyticsMetadata,
        leiki: Leiki?
    ) {
        // Events raised before consent are dropped, not queued.
        if (!isEnabled) {
            logger.debug { "CDP is not enabled, event not sent" }
            return
        }

        // Maps built from nullable lookups go through filterNotNull. Tag lists from
        // garlerenHelper.tags contribute only their first element, except the audience segments,
        // which are sent as the whole list. A Set advertising ID is reused under GAID, kruxID and
        // xandrID. themeTags is split on commas, so "a,b" becomes ["a", "b"].
        val xdmData = mapOf(
            "application" to mapOf(
                "name" to application.getString(R.string.analytics_app_name),
                "version" to application.appVersionName
            ),
            "placeContext" to garlerenHelper.tags.let { tags ->
                mapOf(
                    "geo" to mapOf(
                        "city" to tags["kvg103h"]?.firstOrNull(),
                        "postalCode" to tags["kvg106h"]?.firstOrNull(),
                        "_fenravo" to mapOf(
                            "country" to tags["kvg101h"]?.firstOrNull(),
                            "county" to tags["kvg102h"]?.firstOrNull(),
                            "district" to tags["kvg104h"]?.firstOrNull(),
                            "neighbourhood" to tags["kvg105h"]?.firstOrNull(),
                            "locationMethod" to tags["g109"]?.firstOrNull(),
                        ).filterNotNull(),
                        "_schema" to mapOf(
                            "latitude" to 0f,
                            "longitude" to 0f
                        )
                    ).filterNotNull(),
                    "_fenravo" to mapOf(
                        "customAudienceSegments" to tags["g107"],
                        "companyDetails" to mapOf(
                            "headcountCategory" to tags["a501b"]?.firstOrNull(),
                            "turnoverCategory" to tags["a502b"]?.firstOrNull(),
                            "industryCode" to tags["a503b"]?.firstOrNull(),
                            "industryCategory" to tags["a504b"]?.firstOrNull(),
                        ).filterNotNull()
                    ).filterNotNull()
                )
            },
            "consentStrings" to listOf(
                mapOf(
                    "consentStandard" to "IAB TCF",
                    "consentStandardVersion" to "2.0",
                    "consentStringValue" to FenravoKit.getInstance().latestIABConsentString,
                    // The flag may be stored either as a boolean or as an int
                    "gdprApplies" to try {
                        // getBoolean throws when the key holds an int, and the catch then reads it
                        // as an int. A stored 0 gives false, a stored 1 gives true, and a missing
                        // key gives true.
                        prefs.getBoolean("IABTCF_gdprApplies", true)
                    } catch (e: Exception) {
                        prefs.getInt("IABTCF_gdprApplies", 1) == 1
                    },
                    "containsPersonalData" to false
                ).filterNotNull()
            ),
           "_fenravo" to mapOf(
                "identities" to (AdvertisingId.value as? AdvertisingId.Set)?.id.let { advertisingId ->
                    mapOf(
                        "saID" to safe.userProfile?.adId,
                        "GAID" to advertisingId,
                        "kruxID" to advertisingId,
                        "xandrID" to advertisingId
                    ).filterNotNull()
                },
                "page" to mapOf(
                    "pageType" to analyticsMetadata.pageType,
                    "fullCategory" to analyticsMetadata.fullCategory,
                    "category" to analyticsMetadata.category,
                    "author" to analyticsMetadata.author,
                    "contentLength" to analyticsMetadata.contentLength,
                    "pageVariant" to analyticsMetadata.pageVariant,
                    "paywallStatus" to analyticsMetadata.paywallStatus,
                    "themeTags" to analyticsMetadata.themeTags?.split(","),
                    "pageID" to analyticsMetadata.pageId?.toString(),
                    "pageName" to try {
                        // Only the URL path is kept as the page name; for example, a URL ending in
                        // /news/123?x=1 gives /news/123.
                        analyticsMetadata.fullUrl?.let { Uri.parse(it)?.path }
                    } catch (e: Exception) {
                        // A parse failure is logged, and the field becomes null rather than
                        // aborting the event.
                        logger.warn { "Could not parse ${analyticsMetadata.fullUrl}" }
                        null
                    },
                    "publishedDate" to analyticsMetadata.publishedDate?.let {
                        dateFormatter.format(
                            it
                        )
                    },
                    "dataTags" to leiki?.let {
                        // dataTags is present only when a Leiki object was passed; its six keyword
                        // fields are copied under descriptive names.
                        mapOf(
                            "brandSafetyTags" to it.brandsf,
                            "contextTags" to it.kwCont,
                            "IAB2Tags" to it.kwIab2,
                            "locationTags" to it.kwLoc,
                            "companyTags" to it.kwComp,
                            "industryTags" to it.kwInd,
                        ).filterNotNull()
                    },
                    "loggedIn" to safe.isLoggedIn,
                    "appSiteID" to application.getString(R.string.analytics_site_id),
                ).filterNotNull()
           ),
        )

        logger.debug { xdmData.toString() }
        // The whole nested map becomes the XDM schema of a single experience event.
        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()

        // The callback only logs the Edge response; nothing is retried or reported back to the
        // caller.
        Edge.sendEvent(experienceEvent) {
            logger.debug { "CDP event: $experienceEvent result: $it" }
        }
    }
}
