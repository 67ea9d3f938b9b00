/*
 * Sends the app's analytics events to several services: the analytics Engine, Firebase, BriteRio,
 * LanleRex, a personalization page-view sender and a CDP provider. Every collaborator is resolved
 * lazily from the given Koin scope. For a section view, a SectionViewBuilder is built first. The
 * Engine SectionView events are filled in and sent next, and the shared lastContentView is then
 * optionally updated. Only Appear events, or forced ones, are passed on to the other services.
 * start() registers subscriptions that clear the Engine's login state on logout and forward the
 * profile's ad id to the Engine.
 */
package fi.hs.android.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.fenravo.android.extensions.appVersionCode
import com.fenravo.android.extensions.appVersionName
import com.fenravo.android.time.Duration
import fi.hs.android.analytics.personalization.PageView
import fi.hs.android.analytics.personalization.PageViewSender
import fi.hs.android.analytics.personalization.consentList
import fi.hs.android.analytics.personalization.getAnalyticsBrand
import fi.hs.android.analytics.personalization.deviceTime
import fi.hs.android.analytics.personalization.subscriptions
import fi.hs.android.analytics.personalization.viewportSize
import fi.hs.android.common.profileIdOrAnonymousProfileId
import fi.hs.android.common.Orientation
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.ArticleViewBuilder
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.analytics.InternalMetadata
import fi.hs.android.common.api.analytics.KruxSegments
import fi.hs.android.common.api.analytics.BriteRio
import fi.hs.android.common.api.analytics.PersonalizationAnalytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig.Page
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Leiki
import fi.hs.android.common.api.providers.CDPProvider
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.state.UserEntitlements
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.SKEnginePreferenceManager
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendBase
import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.fenravo.kit.sanomakit_analytics_base.events.SectionView
import fi.fenravo.kit.sanomakit_analytics_chartbeat.events.UserInteractionEvent
import fi.fenravo.kit.sanomakit_analytics_chartbeat.events.UserInteractionEventType
import info.ljungqvist.yaol.Subscription
import mu.KotlinLogging
import org.koin.core.scope.Scope

private val logger = KotlinLogging.logger {}


/**
 * Joins the version name and version code, so name "1.2" with code 34 gives "1.2 (34)"; the result
 * is attached to every section view.
 */
val Context.customAppVersionName: String
    get() = "$appVersionName ($appVersionCode)"

/**
 * Each call returns a new anonymous instance, which has its own lazy injections and its own
 * subscription fields.
 */
@Suppress("TooManyFunctions")
fun analytics(scope: Scope): Analytics = object : Analytics {

    // Each `by scope.inject` delegate resolves its dependency on first access, so none of these is
    // looked up before it is used.
    private val lanleRex by scope.inject<LanleRex>()
    private val cdpProvider by scope.inject<CDPProvider>()
    private val consentProvider by scope.inject<ConsentProvider>()
    private val firebaseEvents by scope.inject<FirebaseEvents>()
    private val kruxSegments by scope.inject<KruxSegments>()
    private val briteRio by scope.inject<BriteRio>()
    private val pageViewSender by scope.inject<PageViewSender>()
    private val personalizationAnalytics by scope.inject<PersonalizationAnalytics>()
    private val safe by scope.inject<Safe>()
    private val unpersistedSettings by scope.inject<UnpersistedSettings>()
    private val userEntitlements by scope.inject<UserEntitlements>()

    // Resolved once from the scope's Context, on the first section view that reads it.
    private val customAppVersionName: String by lazy {
        scope.get<Context>().customAppVersionName
    }

    // Sends a USER_INTERACTED UserInteractionEvent straight to the Engine; none of the other
    // services is told.
    override fun onUserInteraction() {
        Engine.send(
            UserInteractionEvent().apply {
                type = UserInteractionEventType.USER_INTERACTED
            },
            false,
        )
    }

    // Logs an "openScreen" Firebase event whose only parameter is the screen name, stored under
    // the EventKey.PAGE_PAGE_NAME key.
    override fun openScreen(screenName: String) {
        logger.debug { "sendContentView($screenName)" }
        firebaseEvents.firebaseAnalytics.logEvent(
            "openScreen",
            Bundle().apply { putString(EventKey.PAGE_PAGE_NAME.key, screenName) },
        )
    }

    // Passes the event unchanged to FirebaseEvents; label and pageID may be null.
    override fun sendEvent(category: String, action: String, label: String?, pageID: String?) {
        logger.debug { "performSendEvent($category, $action, $label, $pageID)" }
        firebaseEvents.sendEvent(category, action, label, pageID)
    }

    // Always returns a new ArticleViewBuilderImpl, even though the declared type is nullable. The
    // builder gets this object's injected collaborators along with the call's article, source,
    // action, timestamp and force flag.
    override fun articleViewBuilder(
        article: Article?,
        source: ArticleSource,
        action: Action,
        elapsedRealtime: Long,
        forceFirebaseEvent: Boolean,
    ): ArticleViewBuilder? {
        return ArticleViewBuilderImpl(
            lanleRex = lanleRex,
            firebaseEvents = firebaseEvents,
            briteRio = briteRio,
            kruxSegments = kruxSegments,
            pageViewSender = pageViewSender,
            personalizationAnalytics = personalizationAnalytics,
            safe = safe,
            userEntitlements = userEntitlements,
            cdpProvider = cdpProvider,
            article = article,
            contentSource = source,
            action = action,
            elapsedRealtime = elapsedRealtime,
            forceFirebaseEvent = forceFirebaseEvent,
        )
    }

    // Wraps the name and hierarchy in InternalMetadata, using "" when name is null, and hands off
    // to the metadata overload; no leiki value is passed here.
    override fun sendSectionView(
        activity: Activity,
        name: String?,
        eventType: EventType,
        action: Action?,
        sectionHierarchy: List<String>,
        includeLastContentView: Boolean,
        updateLastContentView: Boolean,
        page: Page?,
        duration: Duration?,
        chartbeatId: String?,
        forceFirebaseEvent: Boolean,
        customParams: Map<String, String>?,
    ) {
        @Suppress("DEPRECATION")
        sendSectionView(
            activity = activity,
            metadata = InternalMetadata(name ?: "", sectionHierarchy),
            eventType = eventType,
            action = action,
            includeLastContentView = includeLastContentView,
            updateLastContentView = updateLastContentView,
            page = page,
            duration = duration,
            chartbeatId = chartbeatId,
            forceFirebaseEvent = forceFirebaseEvent,
            customParams = customParams,
        )
    }

    override fun sendSectionView(
        activity: Activity,
        metadata: AnalyticsMetadata,
        eventType: EventType,
        action: Action?,
        includeLastContentView: Boolean,
        updateLastContentView: Boolean,
        page: Page?,
        duration: Duration?,
        chartbeatId: String?,
        forceFirebaseEvent: Boolean,
        customParams: Map<String, String>?,
        leiki: Leiki?,
    ) {

        // A null duration is logged as 0 seconds.
        logger.debug {
            "sendSectionView(${metadata.category}, ${metadata.pageTitle}, $eventType, " +
                "$page, ${duration?.toSeconds ?: 0}, ${metadata.nodeId})"
        }

        // When the page has a split-test variant, it is added to the custom params under
        // "user.profile.profileInfo.testGroup", starting from an empty map if customParams is
        // null. For example, variant "B" with null params gives a one-entry map with that key and
        // "B", and `plus` replaces any existing value for that key. With no variant, customParams
        // is used as it is.
        val formattedCustomParams = page?.splitTestVariant?.let {
            val prefix = "user.profile."
            val infix = "profileInfo"
            val key = "testGroup"
            val testGroup = "$prefix$infix.$key"
            val customParamsWithSplitTest = (customParams ?: mapOf())?.plus(
                testGroup to it,
            )
            customParamsWithSplitTest
        } ?: customParams

        // Collects every input into one SectionViewBuilder. The orientation string comes from the
        // activity's current Configuration.orientation.
        val sectionViewBuilder = onAppView(
            lanleRex = lanleRex,
            cdpProvider = cdpProvider,
            firebaseEvents = firebaseEvents,
            kruxSegments = kruxSegments,
            briteRio = briteRio,
            pageViewSender = pageViewSender,
            safe = safe,
            userEntitlements = userEntitlements,
            action = action,
            customParams = formattedCustomParams,
            deviceOrientation = Orientation(activity.resources.configuration.orientation).toString(),
            duration = duration,
            eventType = eventType,
            forceFirebaseEvent = forceFirebaseEvent,
            leiki = leiki,
            metadata = metadata,
            page = page,
        )
        val appVersionName = customAppVersionName
        // Null unless includeLastContentView is true; it becomes the first SectionView argument.
        val previousContentView = lastContentView.takeIf { includeLastContentView }

        logger.debug { "sendAnalytics($previousContentView, $appVersionName)" }

        // The regular section view and, when a chartbeat id is present, the chartbeat one
        val sectionViews = listOfNotNull(
            SectionView(
                previousContentView,
                sectionViewBuilder.action?.actionRef,
                null,
                sectionViewBuilder.isFrontPage,
                sectionViewBuilder.duration?.toSeconds ?: 0L,
                sectionViewBuilder.eventType.type,
                *sectionViewBuilder.metadata.sectionHierarchy.toTypedArray(),
            ).apply {
                // The regular view is limited to Backends.OTHER_BACKENDS, and its Krux segments
                // are added for that same backend set.
                setAllowedBackendTypes(*Backends.OTHER_BACKENDS.toTypedArray())
                sectionViewBuilder.kruxSegments.addKruxSegmentsToEvent(this, Backends.OTHER_BACKENDS)
            },
            sectionViewBuilder.chartbeatSectionView,
        )

        // Both views receive the same version, category, orientation, title, subscription info,
        // common values and custom params. Custom params are added for BackendType.ALL.
        sectionViews.forEach { view ->
            view.customAppVersionName = appVersionName
            view.pageCategory = sectionViewBuilder.metadata.category
            view.orientation = sectionViewBuilder.deviceOrientation
            view.setCustomTitle(sectionViewBuilder.metadata.pageTitle)
            view.setInfo(sectionViewBuilder.userEntitlements.subscriptionInfo)
            view.addCommonValues(sectionViewBuilder.safe, activity, sectionViewBuilder.metadata.pageType)
            sectionViewBuilder.customParams?.forEach { (key, value) ->
                view.addCustomParameter(BackendType.ALL, key, value)
            }
        }
        // Sending happens only after both views are fully filled in by the loop above.
        sectionViews.forEach { Engine.send(it, false) }

        // previousContentView is null when includeLastContentView is false, so setting
        // updateLastContentView without includeLastContentView clears lastContentView.
        if (updateLastContentView) {
            lastContentView = previousContentView
        }

        // Firebase, BriteRio, LanleRex, personalization and CDP receive only Appear events
        // or forced ones. Every other event type reaches only the Engine section views sent above.
        if (eventType == EventType.Appear || forceFirebaseEvent) {
            // Firebase gets the content view with false and null extra arguments. This happens on
            // the same Appear-or-forced condition as the other four services.
            firebaseEvents.sendContentView(false, metadata, null)
            briteRio.sendSectionView(metadata)
            lanleRex.trackScreenView(metadata)
            sendPersonalizationView(
                activity = activity,
                pageViewSender = pageViewSender,
                metadata = metadata,
                page = page,
            )
            cdpProvider.sendEvent(
                metadata = metadata,
                leiki = leiki,
            )
        }
    }

    /**
     *
     * Register to Krux
     * **/
    private var kruxConsentUpdater: Subscription? = null

    /**
     * Register for a login event
     * **/
    private var isLoggedInSubscription: Subscription? = null

    // Holds the ad-id subscription created in start().
    private var adIdSubscription: Subscription? = null

    // All three subscriptions are created here, so logout handling and ad-id forwarding only
    // happen after start() has run.
    override fun start() {
        kruxConsentUpdater = KruxConsentUpdater.start(consentProvider, safe, unpersistedSettings)

        // Nothing is done while logged in; each logged-out value clears the Engine's login id,
        // login type, hash and backend profile data.
        isLoggedInSubscription = safe.isLoggedInObservable.runAndOnChange { isLoggedIn ->
            if (!isLoggedIn) {
                // reset login id
                Engine.getInstance().loginId = null
                Engine.getInstance().loginType = 1
                // Also clears the stored login id and login type in the Engine's
                // SharedPreferences. The `?.` chain skips the write when the preferences are null.
                SKEnginePreferenceManager.getInstance().sharedPreferences
                    ?.edit()?.putString(
                        "SKAnalytics_Key_LoginId",
                        null,
                    )?.apply()

                SKEnginePreferenceManager.getInstance().sharedPreferences
                    ?.edit()?.putInt(
                        "SKAnalytics_Key_LoginType",
                        0,
                    )?.apply()

                Engine.getInstance().shogunIdMD5 = null
                // Clear the profile data of every backend
                Engine.getInstance().backendMap?.values?.forEach {
                    // Every value in backendMap must be a BackendBase, or this cast throws.
                    val backendBase = it as BackendBase
                    backendBase.invalidateProfileData()
                }
                // Update Analytics ratas
                Engine.updateRatas()
            }
        }

        // A null profile maps to a null ad id, and that null is still forwarded to setFenravoAdId.
        adIdSubscription = safe.userProfileObservable.map { it?.adId }
            .runAndOnChange(Engine.getInstance()::setFenravoAdId)
    }

    // Only builds the SectionViewBuilder from its arguments and sends nothing; the SectionView
    // setup and Engine.send happen in sendSectionView.
    private fun onAppView(
        lanleRex: LanleRex,
        cdpProvider: CDPProvider,
        firebaseEvents: FirebaseEvents,
        kruxSegments: KruxSegments,
        briteRio: BriteRio,
        pageViewSender: PageViewSender,
        safe: Safe,
        userEntitlements: UserEntitlements,
        action: Action?,
        customParams: Map<String, String>?,
        deviceOrientation: String?,
        duration: Duration?,
        eventType: EventType,
        forceFirebaseEvent: Boolean,
        leiki: Leiki?,
        metadata: AnalyticsMetadata,
        page: Page?,
    ) = SectionViewBuilder(
        lanleRex = lanleRex,
        cdpProvider = cdpProvider,
        firebaseEvents = firebaseEvents,
        kruxSegments = kruxSegments,
        briteRio = briteRio,
        pageViewSender = pageViewSender,
        safe = safe,
        userEntitlements = userEntitlements,
        action = action,
        customParams = customParams,
        deviceOrientation = deviceOrientation,
        duration = duration,
        eventType = eventType,
        forceFirebaseEvent = forceFirebaseEvent,
        leiki = leiki,
        metadata = metadata,
        page = page,
    )

    // Builds and sends one personalization PageView for a non-article screen. source is fixed to
    // "other", platform to "android", referrer is empty, and articleId and hasAccessToArticle are
    // null. The remaining fields come from the activity, the metadata, the page and the sender's
    // helpers.
    private fun sendPersonalizationView(
        activity: Activity,
        pageViewSender: PageViewSender,
        metadata: AnalyticsMetadata,
        page: Page?,
    ) {
        val brand = activity.getAnalyticsBrand()
        val profileId = activity.profileIdOrAnonymousProfileId(pageViewSender.safe)
        // deviceTime is read once here, so the page view carries the time it was built.
        val nowMillis = deviceTime
        val id = metadata.nodeId
        val tagId = metadata.tagId
        val url = metadata.analyticsUrl(true)
        val pageType = metadata.pageType
        // City and county codes are taken from the sender's garlerenHelper when the view is built.
        val cityCode = pageViewSender.garlerenHelper.cityCode
        val regionCode = pageViewSender.garlerenHelper.countyCode
        val splitTest = page?.splitTestVariant
        val subs = pageViewSender.safe.subscriptions()
        // loggedIn is filled from safe.isLoggedIn, not from any entitlement check.
        val isEntitled = pageViewSender.safe.isLoggedIn
        val viewport = activity.viewportSize()
        // Takes the current value of the sender's visitId at send time.
        val visitId = pageViewSender.visitId.value
        val consent = consentList(pageViewSender.consentProvider)

        pageViewSender.send(
            PageView(
                brand = brand,
                profileId = profileId,
                source = "other",
                platform = "android",
                deviceTime = nowMillis,
                articleId = null,
                nodeId = id,
                tagId = tagId,
                url = url,
                hasAccessToArticle = null,
                referrer = "",
                resourceType = pageType,
                county = regionCode,
                city = cityCode,
                testGroup = splitTest,
                subscriptions = subs,
                loggedIn = isEntitled,
                viewportSize = viewport,
                visitId = visitId,
                consent = consent,
            ),
        )
    }
}
