/*
 * Starts dependency injection and app-wide services when the process starts, and reacts when the
 * whole app moves to the foreground or background. onCreate starts Koin on the main thread with
 * the base module list plus the modules of the single BrandPlugin found by ServiceLoader. It then
 * runs exception tracking, kit and promise setup in that fixed order, since those steps read
 * injected properties. Slower work runs in GlobalScope coroutines, UI-bound setup goes into a
 * runInUi block, and in-app purchase setup runs on the main dispatcher. A top-level function
 * installs the process-wide data binding component, which routes picture loading, gallery taps and
 * article taps to injected helpers.
 */
package fi.fenravo.snap.app

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.location.LocationServices
import com.google.android.gms.security.ProviderInstaller
import com.fenravo.android.FenravoApplication
import com.fenravo.android.extensions.logi
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.koin.SnapModule
import com.fenravo.android.registerActivityLifecycleCallbacks
import com.fenravo.android.runInUi
import com.fenravo.android.time.Timestamp
import fi.hs.android.analytics.koin.analyticsModule
import fi.hs.android.appnexus.koin.appNexusModule
import fi.hs.android.article.koin.articleModule
import fi.hs.android.article.persistence.koin.articlePersistenceModule
import fi.hs.android.audioplayer.koin.audioPlayerModule
import fi.hs.android.audioservice.koin.audioServiceModule
import fi.hs.android.cards.koin.cardsModule
import fi.hs.android.common.AdvertisingId
import fi.hs.android.common.NotificationsManager
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.ArticleDatabase
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.notifications.NotificationTracker
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.CDPProvider
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.koin.commonModule
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.common.utils.ImageUtils
import fi.hs.android.consent.koin.consentModule
import fi.hs.android.dialogs.koin.dialogModule
import fi.hs.android.inapppurchase.InAppPurchaseManager
import fi.hs.android.issues.koin.issuesModule
import fi.hs.android.lanecontentservice.MaggioUtils
import fi.hs.android.lanecontentservice.koin.laneContentServiceModule
import fi.hs.android.library.koin.libraryModule
import fi.hs.android.location.koin.locationModule
import fi.hs.android.mediagallery.koin.mediaGalleryModule
import fi.hs.android.notifications.koin.notificationsModule
import fi.hs.android.notifications.spns.DelegatingPushNotificationBuilder
import fi.hs.android.personal.koin.personalModule
import fi.hs.android.rating.koin.ratingModule
import fi.hs.android.remoteconfig.RemoteConfigPreferences
import fi.hs.android.remoteconfig.koin.remoteConfigModule
import fi.hs.android.richiead.koin.richieModule
import fi.hs.android.safe.koin.safeModule
import fi.hs.android.settings.koin.settingsModule
import fi.hs.android.tag.koin.tagModule
import fi.hs.android.video.koin.videoModule
import fi.hs.android.weather.koin.weatherModule
import fi.hs.android.widget.koin.widgetModule
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.events.AppEvent
import fi.fenravo.kit.sanomakit_base.SKLogger
import fi.fenravo.kit.sanomakit_base.util.LocationCollector
import fi.fenravo.snap.app.koin.segmentProviderModule
import fi.fenravo.snap.app.koin.snapAppModule
import fi.fenravo.snap.app.utils.LongBackgroundHandler
import fi.fenravo.snap.app.utils.initFenravoKit
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import nl.komponents.kovenant.android.startKovenant
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.fenravo.android.extensions.activity
import com.fenravo.snap.checkedimageview.TagPictureLoader
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.model.Picture
import fi.hs.android.common.databinding.PictureLoader
import fi.hs.android.news.NewsBindingUtils
import fi.hs.android.news.onArticleClickAction

open class SnapApplication : FenravoApplication(), AnalyticsHolder {

    /**
     * Each `by inject()` property is resolved lazily on its first read, so none of them may be
     * read before startKoin runs in onCreate.
     */
    override val analytics: Analytics by inject()
    private val articleDb: ArticleDatabase by inject()
    internal val cdpProvider: CDPProvider by inject()
    val buildConfigProvider: BuildConfigProvider by inject()
    val componentProvider: ComponentProvider by inject()
    val consentProvider: ConsentProvider by inject()
    val imageUtils: ImageUtils by inject()
    private val laneContentService: LaneContentService by inject()
    private val maggioUtils: MaggioUtils by inject()
    val notificationsManager: NotificationsManager by inject()
    private val notificationTracker: NotificationTracker by inject()
    val remoteConfigComponent: Observable<RemoteConfig> by inject()
    val settings: Settings by inject()
    val urlUtils: UrlUtils by inject()
    val unpersistedSettings: UnpersistedSettings by inject()

    /**
     * Only the night-mode subscription is added here; `+=` replaces the list with a new one
     * instead of changing the old list.
     */
    private var subscriptions: List<Subscription> = emptyList()

    /**
     * Each read runs ServiceLoader again and builds a fresh list. Zero or two or more
     * implementations make takeIf return null, so the read throws; for example, two plugins give
     * size 2, then null, then RuntimeException.
     */
    val brandPlugin: BrandPlugin
        get() = ServiceLoader.load(BrandPlugin::class.java)
            .toList()
            .takeIf { it.size == 1 }
            ?.first()
            ?: throw RuntimeException("Exactly one class implementing BrandPlugin must exist")

    /**
     * The getter builds a new list on every read; onCreate reads it once and appends the brand
     * modules to it.
     */
    val koinModules: List<SnapModule>
        get() = listOf(
            analyticsModule,
            appNexusModule,
            articleModule,
            articlePersistenceModule,
            audioPlayerModule,
            audioServiceModule,
            cardsModule,
            commonModule,
            consentModule,
            dialogModule,
            issuesModule,
            laneContentServiceModule,
            libraryModule,
            locationModule,
            mediaGalleryModule,
            notificationsModule,
            personalModule,
            ratingModule,
            remoteConfigModule,
            richieModule,
            safeModule,
            segmentProviderModule,
            settingsModule,
            snapAppModule,
            tagModule,
            videoModule,
            weatherModule,
            widgetModule
        )

    override fun onCreate() {
        super.onCreate()

        logMillisOperation("onCreate") {
            // Computed once so the same list feeds both startKoin and the background loader; this
            // line throws if the BrandPlugin lookup fails, before Koin starts.
            val allModules = koinModules + brandPlugin.koinModules
            logMillisOperation("startKoin") {
                startKoin {
                    androidContext(this@SnapApplication)
                    logMillisOperation("Load modules in main thread") {
                        // Every module is handed to Koin here on the main thread, before any
                        // injected property is read below.
                        modules(allModules.map { it.module })
                    }
                }
            }

            logMillisOperation("initExceptionTrackers") {
                // Reading settings and buildConfigProvider here is the first Koin resolution, so
                // this step must stay after startKoin.
                initExceptionTrackers(this, this, settings, buildConfigProvider)
            }

            logMillisOperation("initFenravoKit") {
                initFenravoKit(analytics, consentProvider, notificationsManager, this)
            }

            logMillisOperation("startKovenant") {
                // Promise callbacks run on the main thread, as the editions' callbacks expect.
                startKovenant()
            }

            // These three launches run on GlobalScope's default dispatcher, so onCreate does not
            // wait for them. Their order among themselves and against the steps below is not
            // fixed.
            GlobalScope.launch { BackgroundModuleLoader(allModules, this@SnapApplication).loadInBackground() }
            GlobalScope.launch { startupNotificationChannel(this@SnapApplication) }
            // This resolves articleDb, laneContentService and notificationTracker off the main
            // thread, possibly for the first time.
            GlobalScope.launch { initDelegatingPushNotificationBuilder() }

            logMillisOperation("setDataBindingComponent") {
                // Runs synchronously in onCreate, which on Android finishes before any activity is
                // created, so binding layouts inflated by activities see this component.
                setDataBindingComponent(
                    analytics,
                    componentProvider,
                    imageUtils,
                    remoteConfigComponent,
                    urlUtils
                )
            }

            // The steps in this block read injected properties that are valid only because Koin
            // was started synchronously above.
            runInUi(0L) {
                logMillisOperation("upgradeSecurityProvider") {
                    upgradeSecurityProvider()
                }

                logMillisOperation("AdvertisingId.init") {
                    AdvertisingId.init(this@SnapApplication, unpersistedSettings)
                }

                logMillisOperation("registerActivityLifecycleCallbacks") {
                    // The handler receives the remote config observable and is registered for
                    // every activity in the process.
                    registerActivityLifecycleCallbacks(LongBackgroundHandler(remoteConfigComponent))
                }

                logMillisOperation("AppEventsLogger.activateApp") {
                    AppEventsLogger.activateApp(this@SnapApplication)
                }

                logMillisOperation("RemoteConfigPreferences") {
                    RemoteConfigPreferences(this@SnapApplication).updateAppVersion(this@SnapApplication)
                }

                logMillisOperation("setWebContentsDebuggingEnabled") {
                    setWebContentsDebuggingEnabled(buildConfigProvider)
                }

                logMillisOperation("nightModeSubscription") {
                    // The nightMode value is mapped to an AppCompat mode int and handed to the
                    // setter, and the returned Subscription is kept in subscriptions.
                    subscriptions += settings
                        .nightModeObservable
                        .map(nightModeMapperFunction())
                        .runAndOnChange(nightModeSetter())
                }

                logMillisOperation("CDP activity lifecycle registration") {
                    // Only pause and resume are forwarded to the CDP provider, with a trace line
                    // for each activity.
                    registerActivityLifecycleCallbacks(
                        onPaused = {
                            logLifecycleVerbose("CDP onPause", it)
                            cdpProvider.activityPaused()
                        },
                        onResumed = { activity ->
                            logLifecycleVerbose("CDP onResume", activity)
                            cdpProvider.activityResumed()
                        }
                    )
                }
            }

            // inAppPurchaseManager is unset until createAndInit returns.
            CoroutineScope(Dispatchers.Main).launch {
                // startupInAppPurchase suspends until createAndInit returns, and it runs on the
                // main dispatcher.
                startupInAppPurchase()
            }
        }
    }

    /**
     * inAppPurchaseManager is assigned only after createAndInit finishes; the safe call skips
     * token caching if the assigned value is null.
     */
    private suspend fun startupInAppPurchase() {
        inAppPurchaseManager = InAppPurchaseManager.createAndInit(applicationContext)
        inAppPurchaseManager?.cacheActivePurchaseToken()
    }

    /**
     * The builder receives the injected services directly, so Koin must already be started, which
     * the launch order in onCreate ensures.
     */
    private fun initDelegatingPushNotificationBuilder() {
        logMillisOperation("DelegatingPushNotificationBuilder.init in background") {
            DelegatingPushNotificationBuilder.init(
                analytics,
                componentProvider,
                articleDb,
                laneContentService,
                notificationTracker,
                remoteConfigComponent
            )
        }
    }

    /**
     * Resets the opened-article count to 0 each time the app comes forward. A failed location
     * collector start is logged as a warning and does not stop the steps after it.
     */
    override fun onApplicationForeground() {
        logMillisOperation("onApplicationForeground") {
            unpersistedSettings.inForeground = true
            unpersistedSettings.numberOfOpenedArticles = 0

            Engine.send(AppEvent(AppEvent.AppEventType.Activation), false)
            try {
                LocationCollector.instance().activate()
            } catch (e: LocationCollector.LocationCollectorInitializationException) {
                SKLogger.log(Log.WARN, "Failed to activate location collector.", e)
            }
            notificationsManager.appStart()
            // The location setting is sent as the string "true" or "false", not as a boolean.
            analytics.sendEvent("location-permissions", "status", if (settings.isLocationEnabled) "true" else "false")
        }
    }

    /**
     * The steps mirror onApplicationForeground, but without timing. inForeground is cleared last,
     * after the cleanup steps.
     */
    override fun onApplicationBackground() {
        Engine.send(AppEvent(AppEvent.AppEventType.Deactivation), false)
        try {
            val collector = LocationCollector.instance()
            if (collector.googleApiClient.isConnected) {
                // Location updates are removed only while the Google API client is connected; a
                // disconnected client is left as it is.
                LocationServices.FusedLocationApi.removeLocationUpdates(collector.googleApiClient, collector)
            }
        } catch (e: LocationCollector.LocationCollectorInitializationException) {
            SKLogger.log(Log.WARN, "Failed to deactivate location collector.", e)
        }
        // Old papers are cleaned each time the app goes to the background.
        maggioUtils.cleanOldPapers(this)
        unpersistedSettings.inForeground = false
    }

    /**
     * Notification channels exist only from API 26 (O), so older devices skip this step. Android
     * does not create a duplicate when a channel with the same id already exists.
     */
    private fun startupNotificationChannel(context: Context) {
        logMillisOperation("notificationManager.createNotificationChannel") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.notificationManager.createNotificationChannel(
                    NotificationChannel(
                        "NotificationsBuilder.HS_NEWS_NOTIFICATION_CHANNEL_ID",
                        context.getString(R.string.notification_settings_channel_news),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
    }

    /**
     * The install runs asynchronously and both listener callbacks do nothing, so a failed install
     * does not stop startup.
     */
    private fun upgradeSecurityProvider() {
        ProviderInstaller.installIfNeededAsync(this, object : ProviderInstaller.ProviderInstallListener {
            override fun onProviderInstalled() {
                // Provider is up-to-date, app can make secure network calls.
            }

            override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
                // The app keeps running with the existing security provider.
            }
        })
    }

    // WebView debugging is only enabled for the DEBUG, RC and PROTO build types.
    private fun setWebContentsDebuggingEnabled(buildConfigProvider: BuildConfigProvider) {
        // Matching is done on ordinals; any build type not listed matches no branch, because there
        // is no else branch, so WebView debugging is left at its default.
        when (buildConfigProvider.buildType.ordinal) {
            BuildConfigProvider.BuildType.DEBUG.ordinal,
            BuildConfigProvider.BuildType.RC.ordinal,
            BuildConfigProvider.BuildType.PROTO.ordinal -> WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * SYSTEM follows the system, YES is night mode and anything else is day mode.
     */
    private fun nightModeMapperFunction(): (Settings.NightMode) -> Int =
        { NightModeOrdinalMapper(it) }

    /**
     * setDefaultNightMode applies to the whole app process, not just to one activity.
     */
    private fun nightModeSetter(): (Int) -> Unit =
        { AppCompatDelegate.setDefaultNightMode(it) }

    /**
     * The message is passed as a lambda; it uses only the activity's simple class name.
     */
    private fun logLifecycleVerbose(event: String, activity: Activity) =
        logger.trace { "$event: ${activity.javaClass.simpleName}" }

    // Runs the block and, when info logging is enabled, logs how long it took.
    private inline fun <T> logMillisOperation(operation: String, block: () -> T): T =
        if (logger.isInfoEnabled) {
            // elapsedRealtime is monotonic, so wall-clock changes do not distort the timing. For
            // example, a start of 1000 and an end of 1042 log "onCreate took 42 ms".
            val start = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
            // logi passes through the block's value, so callers get the same result whether or not
            // timing is logged.
            block().logi(logger) { "$operation took ${SystemClock.elapsedRealtime() - start.timestampMs} ms" }
        } else {
            // With info logging off, the block runs with no clock reads at all.
            block()
        }
}

/**
 * Replaces the global default binding component, so every binding layout created afterwards uses
 * the loaders defined here.
 */
@Suppress("detekt:LongParameterList")
fun setDataBindingComponent(
    analytics: Analytics,
    componentProvider: ComponentProvider,
    imageUtils: ImageUtils,
    remoteConfig: Observable<RemoteConfig>,
    urlUtils: UrlUtils
) {
    logger.debug { "Setting databinding" }

    // Each getter builds a new object on every call and captures the parameters of this function.
    DataBindingUtil.sDefaultComponent = object : DataBindingComponent {
        override fun getTagPictureLoader(): TagPictureLoader {
            return object : TagPictureLoader {
                override val remoteConfigComponent: Observable<RemoteConfig> = remoteConfig
            }
        }

        override fun getPictureLoader(): PictureLoader {
            return object : PictureLoader {
                override val remoteConfigComponent: Observable<RemoteConfig> = remoteConfig

                /**
                 * A null picture is passed on to imageUtils unchanged, in this and both sibling
                 * loaders.
                 */
                override fun loadPicture(view: ImageView, picture: Picture?) {
                    imageUtils.setPicture(view, picture)
                }

                override fun loadPictureFill(view: ImageView, picture: Picture?) {
                    // Same as loadPicture, but with FILL load mode.
                    imageUtils.setPicture(view, picture, loadMode = ImageUtils.LoadMode.FILL)
                }

                override fun loadPictureByHeight(view: ImageView, picture: Picture?) {
                    // Same as loadPicture, but with BY_HEIGHT load mode.
                    imageUtils.setPicture(view, picture, loadMode = ImageUtils.LoadMode.BY_HEIGHT)
                }

                /**
                 * A click listener is set only when the view has an activity and articleUrl is
                 * non-null; otherwise nothing is set. A null mediaID is still passed on to the
                 * chooser.
                 */
                override fun loadGalleryPicture(view: View, mediaID: Media?, articleUrl: String?) {
                    // The activity is captured when the binding runs, not when the view is
                    // clicked.
                    val activity = view.activity
                    if (activity != null && articleUrl != null) {
                        view.setOnClickListener {
                            GalleryChooser().show(
                                activity, componentProvider, articleUrl, mediaID
                            )
                        }
                    }
                }
            }
        }

        override fun getNewsBindingUtils(): NewsBindingUtils {
            // A new NewsBindingUtils is built per call; its click action takes the context from
            // the clicked view and forwards it with analytics.
            return NewsBindingUtils(urlUtils, onArticleClickAction = { view, data ->
                onArticleClickAction(view.context, analytics, data)
            })
        }
    }
}
