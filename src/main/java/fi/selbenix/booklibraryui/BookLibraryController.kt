/*
 * Wires up the book library UI as a process-wide singleton, and most other calls need `start` to
 * have run first because it sets the `lateinit` fields. `start` configures the shared book
 * library, the cached appconfig, the feed and appconfig downloads, the reading list and the
 * optional sync features. It then publishes its collaborators into `Provider` slots, which other
 * code reads through callbacks once they are set. Each appconfig-driven `configure*` method either
 * builds a service from a URL in the appconfig or stores an empty `Optional`, so code waiting on
 * that slot still gets an answer. App foreground and background callbacks toggle network
 * monitoring, resume or end the event logging session, upload positions and refresh content. At
 * most one view controller is held at a time, for the library currently shown.
 */
package fi.selbenix.booklibraryui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import fi.selbenix.ads.AdManager
import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.booklibrary.feed.LibraryContentFeed
import fi.selbenix.booklibrary.feed.LibraryContentFeedHolder
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibrary.library.EditionsBooksContext
import fi.selbenix.booklibrary.library.EditionsInitToken
import fi.selbenix.booklibraryui.analytics.AnalyticsLogger
import fi.selbenix.booklibraryui.analytics.BookLibraryAnalytics
import fi.selbenix.booklibraryui.analytics.EditionsEventLogger
import fi.selbenix.booklibraryui.controllers.BookLoadingController
import fi.selbenix.booklibraryui.controllers.BookPositions
import fi.selbenix.booklibraryui.controllers.EpubPositionProvider
import fi.selbenix.booklibraryui.controllers.LibraryFilterController
import fi.selbenix.booklibraryui.controllers.ListeningPositionController
import fi.selbenix.booklibraryui.entitlements.BookOpeningAccessCheck
import fi.selbenix.booklibraryui.fragments.ActionBarUpdatingFragment
import fi.selbenix.booklibraryui.imageloading.PicassoHolder
import fi.selbenix.booklibraryui.model.ReadingListHost
import fi.selbenix.booklibraryui.position.PositionEventBridge
import fi.selbenix.booklibraryui.position.PositionSyncCommand
import fi.selbenix.booklibraryui.position.PositionSyncDelay
import fi.selbenix.booklibraryui.position.PositionSyncLocalStore
import fi.selbenix.booklibraryui.position.PositionSyncNetworking
import fi.selbenix.booklibraryui.position.PositionSyncReducerContext
import fi.selbenix.booklibraryui.position.PositionSyncService
import fi.selbenix.booklibraryui.position.PositionSyncState
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.booklibraryui.readbookslist.BookCompletionListener
import fi.selbenix.booklibraryui.readbookslist.ReadBooksListStore
import fi.selbenix.booklibraryui.readinglist.ReadingListController
import fi.selbenix.booklibraryui.readinglist.ReadingListHostStore
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListEventStore
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncNetworking
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncServerDiskStore
import fi.selbenix.booklibraryui.readinglist.sync.ReadingListSyncService
import fi.selbenix.booklibraryui.recommendations.CompositionRecommendationsFetch
import fi.selbenix.booklibraryui.analytics.BookEventLogger
import fi.selbenix.books.AdsPrivateApi
import fi.selbenix.booklibraryui.recommendations.RecommendationsProvider
import fi.selbenix.common.ApplicationLifecycle
import fi.selbenix.common.DebugUtils
import fi.selbenix.common.ExecutorPool
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.RAssert
import fi.selbenix.common.UserAgent
import fi.selbenix.common.tryCatch
import fi.selbenix.common.analytics.Event
import fi.selbenix.common.analytics.LibraryEventLogger
import fi.selbenix.common.analytics.http.HttpEventLogger
import fi.selbenix.common.appconfig.Appconfig
import fi.selbenix.common.appconfig.AppconfigDownload
import fi.selbenix.common.appconfig.AppconfigHolder
import fi.selbenix.common.appconfig.GsonProvider
import fi.selbenix.common.appconfig.UrlProvider
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.reducerstore.Reducer
import fi.selbenix.common.reducerstore.ReducerStore
import fi.selbenix.common.rx.success
import fi.selbenix.common.rx.Singles
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.ui.tabbar.ITab
import fi.selbenix.common.ui.tabbar.LibraryVisibilityTracker
import fi.selbenix.common.urldownload.URLDownloadQueue
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.disposables.CompositeDisposable

import java.io.File
import java.net.URL
import java.util.concurrent.Executor

/**
 * The object keeps a `Context` and a view controller that holds an `Activity` in static fields,
 * and this annotation stops lint from flagging them.
 */
@SuppressLint("StaticFieldLeak")
object BookLibraryController {

    /**
     * Set in `start`; every `configure*` method reads it, so calling one before `start` throws an
     * uninitialized property exception.
     */
    private lateinit var context: Context
    /**
     * Non-null only between `showLibraryInView` and `onDestroyView` for the same activity; every
     * method that delegates to it falls back to null or false while it is unset.
     */
    private var viewController: BookLibraryViewController? = null
    private lateinit var applicationLifecycle: ApplicationLifecycle
    private lateinit var networkStateProvider: NetworkStateProvider
    private lateinit var appconfigDownload: AppconfigDownload
    internal lateinit var libraryContentFeedDownload: LibraryContentFeedDownload
    private lateinit var preferences: SharedPreferences
    internal lateinit var cacheDir: File
    internal lateinit var appdataNetworking: IAppdataNetworking
    /**
     * Becomes true the first time the feed download reports a state, and until then
     * `onAppToForeground` does nothing.
     */
    internal var initialContentFetchCompleted = false
    /**
     * Receives the raw appconfig JSON; `start` passes it the cached JSON right after applying it.
     */
    internal var appconfigDataCallback : ((String) -> Unit)? = null
    /**
     * Is handed a continuation that the host must invoke for event logging setup to go on; the
     * first launch event and the session start only happen once it is called.
     */
    private var eventLoggingWillStartCallback : ((() -> Unit) -> Unit)? = null

    internal lateinit var readingListController: ReadingListController
    private lateinit var readingListHost: ReadingListHost
    /**
     * Lets `checkContentFeedState` wait for editions initialisation before trying a feed state
     * transition; it stays null when no editions context is given.
     */
    private var editionsInitToken: EditionsInitToken? = null

    // Event logging
    val eventLogger: ProviderSingleWrapper<Optional<LibraryEventLogger?>> = Provider.eventLogger

    // Actionbar update listeners
    private val actionBarUpdateListeners = LinkedHashSet<ActionBarUpdatingFragment.ActionBarUpdateListener>()

    /**
     * Callbacks and store updates are delivered on this executor, while file work runs on
     * `backgroundExecutor`.
     */
    internal val mainExecutor : Executor = ExecutorPool.uiExecutor
    internal val backgroundExecutor : Executor = ExecutorPool.fsExecutor

    /**
     * Has no storage of its own; reads and writes go straight to `LibraryVisibilityTracker`.
     */
    var isLibraryVisible: Boolean
        set(value) {
            LibraryVisibilityTracker.isLibraryVisible = value
        }
        get() = LibraryVisibilityTracker.isLibraryVisible

    /**
     * The order of steps matters. `appdataNetworking` must exist before the library is configured,
     * and `context` must be set before any `configure*` call. `readingListController` must be
     * assigned before `configureReadingListSync` reads `hasReadingListStore`. Passing a
     * `readingListHost` installs a host store first, which makes reading list sync return early.
     */
    fun start(
        context: Context,
        adManager: AdManager,
        tokenProvider: TokenProvider,
        bookOpening: BookOpening? = null,
        readingListHost: ReadingListHost? = null,
        articleOpener: ArticleOpener? = null,
        navigationDelegate: LibraryNavigationDelegate? = null,
        coverOverlayProvider: BookCoverOverlayProvider? = null,
        categoryListIconProvider: CategoryListIconProvider? = null,
        appconfigDataCallback: ((String) -> Unit)? = null,
        eventLoggingWillStartCallback: ((() -> Unit) -> Unit)? = null,
        editionsBooksContext: EditionsBooksContext? = null,
        feedSorting: LibraryContentFeed.Sorting = LibraryContentFeed.Sorting.ALPHABETICAL
    ) {
        // The same networking object is passed for two parameters here and in every networking
        // constructor below.
        appdataNetworking = AdsPrivateApi.getAppdataNetworking(adManager)
        val bookLibrary = BookLibraryHolder.configure(
            context,
            adManager,
            editionsBooksContext,
            tokenProvider,
            AudiobooksExternalUrlProvider(),
            appdataNetworking,
            appdataNetworking
        )
        // Publishing the categories releases waiters on this slot, such as the `zip` in
        // `continueEventLoggingSetup`.
        Provider.bookLibraryCategories.set(BookLibraryCategories(context, bookLibrary))

        editionsInitToken = editionsBooksContext?.initToken

        this.context = context
        // `applicationLifecycleListener` is a property declared further down; the object is fully
        // initialised before `start` can run, so it is not null here.
        applicationLifecycle = ApplicationLifecycle(context.applicationContext as Application, applicationLifecycleListener)
        networkStateProvider = NetworkStateProvider(context, true)
        networkStateProvider.connectionListener.subscribe { connectionState ->
            Log.debug { "Network connection state changed: $connectionState" }
        }

        // Lives under `filesDir`, not the system cache directory; `configureRecommendations`
        // builds the related-items cache inside it.
        cacheDir = File(context.filesDir, "richie-booklibraryui")
        BookLibraryController.appconfigDataCallback = appconfigDataCallback
        BookLibraryController.eventLoggingWillStartCallback = eventLoggingWillStartCallback

        PicassoHolder.configure(context, networkStateProvider)
        AppconfigHolder.configure(context)
        // Applies the cached appconfig before any download, so the library appconfig and the host
        // callback have data offline; when nothing is cached, both wait for a download.
        AppconfigHolder.appconfigJsonString?.let { appconfigJsonString ->
            updateBookLibraryAppconfig(appconfigJsonString)
            appconfigDataCallback?.invoke(appconfigJsonString)
        }

        // Must run before `AppconfigDownload` is built, since that reads
        // `UrlProvider.appconfigUrl`.
        UrlProvider.configure(context, context.packageName)

        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        appconfigDownload = AppconfigDownload(
            UrlProvider.appconfigUrl,
            appdataNetworking,
            appdataNetworking,
            preferences,
            networkStateProvider
        )

        // The holder reads the same feed file that `libraryContentFeedDownload` writes below.
        LibraryContentFeedHolder.configure(
            FileProvider.libraryContentFeedFile(context, context.filesDir),
            feedSorting,
            mainExecutor,
            backgroundExecutor
        )

        libraryContentFeedDownload = LibraryContentFeedDownload(
            FileProvider.libraryContentFeedFile(context, context.filesDir),
            appdataNetworking,
            appdataNetworking,
            preferences,
            Provider.ratingsProvider,
            networkStateProvider
        )

        // Keeps categories and caches in step with library updates and deletions; see
        // `bookLibraryListener`.
        BookLibraryHolder.addLibraryListener(bookLibraryListener)

        val analyticsLogger = AnalyticsLogger(bookLibrary)
        // Every book analytics event from the library passes through this logger, which is later
        // handed to `Provider.configure`.
        bookLibrary.addBooksAnalyticsListener(analyticsLogger)

        val readingListController = ReadingListController(bookLibrary)
        // A host-provided store is set here, before appconfig is read, so
        // `configureReadingListSync` leaves it in place.
        readingListHost?.let {
            readingListController.setReadingListStore(ReadingListHostStore(it))
        }
        // Falls back to a default host so that `configureReadingListSync` always has a host for
        // its sync service or host store.
        BookLibraryController.readingListHost = readingListHost ?: DefaultReadingListHost(context)
        this.readingListController = readingListController

        // Without a cached appconfig, none of the three sync features is configured here and their
        // `Provider` slots stay unset.
        AppconfigHolder.appconfig?.let { appconfig ->
            configureReadingListSync(appconfig, tokenProvider)
            configurePositionSync(appconfig, tokenProvider)
            configureReadBooksListSync(appconfig, tokenProvider)
        }

        // Published after any store has been attached, so readers get a controller that is already
        // wired.
        Provider.readingListController.set(readingListController)

        val lastAccessedStore = LastAccessedStore(context)
        Provider.lastAccessedStore.set(lastAccessedStore)
        // The filter controller is built only once the read-books list slot is set, which happens
        // at this point only when an appconfig was cached.
        configureLibraryFilterController(context, readingListController, lastAccessedStore)

        Provider.configure(
            tokenProvider,
            analyticsLogger,
            BookLoadingController(
                bookLibrary,
                tokenProvider,
                bookOpening,
                readingListController,
                lastAccessedStore,
                BookOpeningAccessCheck(appdataNetworking, appdataNetworking, networkStateProvider)
            ),
            articleOpener,
            navigationDelegate,
            coverOverlayProvider,
            categoryListIconProvider
        )

        // Tracks audiobook player events so book positions can be read through `Provider`.
        val bookPositions = BookPositions(bookLibrary)
        bookLibrary.addAudiobookPlayerEventListener(bookPositions)
        Provider.bookPositions.set(bookPositions)

        // Passes false, so the editions feed is not refreshed on start; only foreground returns do
        // that.
        refreshContent()
    }

    /**
     * Builds the HTTP event logger at most once; the `isSet` check makes later appconfig updates
     * skip creation. A missing analytics config sets both logger slots to empty `Optional`s and
     * returns.
     */
    internal fun configureEventLogging(appconfig: Appconfig) {
        val analyticsConfiguration = appconfig.analyticsConfig
        if (analyticsConfiguration == null) {
            Provider.eventLogger.set(Optional(null))
            Provider.bookEventLogger.set(Optional(null))
            return
        }

        if (!Provider.eventLogger.isSet) {
            val appContext = context.applicationContext as Application
            val httpEventLogger = HttpEventLogger(
                analyticsConfiguration,
                null,
                false,
                URLDownloadQueue("Event logger queue", context),
                UserAgent.getUserAgent(appContext) ?: "unknown",
                NoPrivacyPolicyConsentProvider,
                null
            )
            // `onCreate` runs before the logger is published, so anyone reading the slot gets a
            // created logger.
            httpEventLogger.onCreate(context)
            Provider.eventLogger.set(Optional(httpEventLogger))

            // The `invoke` call yields null only when no callback is set, so setup continues
            // directly in that case and otherwise waits for the host to call the lambda.
            eventLoggingWillStartCallback?.invoke {
                continueEventLoggingSetup(httpEventLogger)
            } ?: continueEventLoggingSetup(httpEventLogger)
        }
    }

    /**
     * Finishes logging setup: it logs a one-time first launch event, starts the session and then
     * builds the book event logger.
     */
    private fun continueEventLoggingSetup(httpEventLogger: HttpEventLogger) {
        val firstLaunchEventName = "First launch"
        // Only the presence of the key is checked, so the event is sent once per preferences store
        // whatever value was stored.
        if (!preferences.contains(firstLaunchEventName)) {
            httpEventLogger.onEvent(Event.create(firstLaunchEventName))
            preferences.edit().putBoolean(firstLaunchEventName, true).apply()
        }

        httpEventLogger.startSession()

        // Waits until both the metadata provider and the categories are published before creating
        // the book event logger; with no book library, the book logger slot is not set here.
        BookLibraryHolder.bookLibrary?.let { bookLibrary ->
            Single.zip(
                Provider.bookMetadataProvider.single,
                Provider.bookLibraryCategories.single
            ) { metadataProvider, categories ->
                Provider.bookEventLogger.set(
                    Optional(BookEventLogger(bookLibrary, httpEventLogger, metadataProvider, categories))
                )
            }
                .subscribe()
        }
    }

    /**
     * Creates the ratings provider only on the first call. With no prefix URL at that point, it
     * stores an empty `Optional`. Each call that has a URL then pushes it to whatever provider the
     * slot holds, including on the first call.
     */
    internal fun configureRatingsProvider(appconfig: Appconfig) {
        val ratingsPrefixUrl = appconfig.ratingsPrefixUrl
        if (!Provider.ratingsProvider.isSet) {
            val ratingsProvider = ratingsPrefixUrl?.let {
                RatingsProvider(
                    context,
                    appdataNetworking,
                    appdataNetworking,
                    preferences,
                    Provider.tokenProvider,
                    GsonProvider.defaultGson,
                    backgroundExecutor,
                    mainExecutor,
                    BookLibraryHolder
                )
            }
            Provider.ratingsProvider.set(Optional(ratingsProvider))
        }
        ratingsPrefixUrl?.let { url ->
            Provider.ratingsProvider.get { ratingsProvider ->
                ratingsProvider.value?.setPrefixUrl(url)
            }
        }
    }

    /**
     * Defers building the filter controller until the read-books list slot is set; `it.value` is
     * null when read-books sync is disabled.
     */
    private fun configureLibraryFilterController(
        context: Context,
        readingListController: ReadingListController,
        lastAccessedStore: LastAccessedStore
    ) {
        Provider.readBooksListStore.get {
            val libraryController = LibraryFilterController(
                readingListController,
                lastAccessedStore,
                it.value,
                false
            )
            Provider.libraryFilterController.set(libraryController)
        }
    }

    /**
     * Runs at most once while the slot is set. A missing URL stores an empty `Optional`, so the
     * filter controller and the user state actions waiting on this slot still proceed.
     */
    internal fun configureReadBooksListSync(appconfig: Appconfig, tokenProvider: TokenProvider? = null) {
        if (Provider.readBooksListStore.isSet) {
            return
        }
        appconfig.readBooksListSyncUrl?.let { url ->
            val gson = GsonProvider.defaultGson

            // An explicit token provider wins; otherwise the one registered through
            // `Provider.configure` is used.
            val accessTokenProvider = tokenProvider ?: Provider.tokenProvider
            val networking = ReadingListSyncNetworking(
                url,
                appdataNetworking,
                accessTokenProvider,
                TokenProvider.TokenRequestTrigger.READ_BOOKS_LIST_SYNC,
                appdataNetworking,
                gson
            )
            val listStore = ReadBooksListStore(
                networking,
                ReadingListSyncServerDiskStore(
                    FileProvider.readBooksListItemsFile(context, context.filesDir),
                    gson,
                    backgroundExecutor,
                    mainExecutor
                ),
                ReadingListEventStore(
                    FileProvider.readBooksListEventsFile(context, context.filesDir),
                    gson,
                    backgroundExecutor,
                    mainExecutor
                )
            )

            val bookLibrary = BookLibraryHolder.bookLibrary
            // Completion is detected from both audiobook player events and book analytics events,
            // and both feed the read-books list.
            BookCompletionListener(listStore, EditionsEventLogger.didCompleteEdition).let { listener ->
                bookLibrary?.addAudiobookPlayerEventListener(listener)
                bookLibrary?.addBooksAnalyticsListener(listener)
            }

            // Each change to the list makes the library rebuild its local content and notify
            // listeners, so read state shows in the UI.
            listStore.didChange.subscribe {
                bookLibrary?.updateLocalContentAndNotify()
            }

            Provider.readBooksListStore.set(Optional(listStore))
        } ?: run {
            Provider.readBooksListStore.set(Optional(null))
        }
    }

    /**
     * The first call with a URL builds and starts the sync service. Later calls with a URL only
     * swap its base URL through `updateUrl`. A call without a URL stores an empty `Optional`.
     */
    internal fun configurePositionSync(appconfig: Appconfig, tokenProvider: TokenProvider? = null) {
        appconfig.readingPositionSyncUrl?.let { url ->
            if (Provider.positionSyncService.isSet) {
                Provider.positionSyncService.get { positionSyncService ->
                    positionSyncService.value?.updateUrl?.invoke(url)
                }

                return
            }

            // With no book library, nothing is built and the slot stays unset.
            BookLibraryHolder.bookLibrary?.let { bookLibrary ->
                val gson = GsonProvider.defaultGson

                val accessTokenProvider = tokenProvider ?: Provider.tokenProvider
                val networking = PositionSyncNetworking(
                    url,
                    appdataNetworking,
                    appdataNetworking,
                    gson,
                    accessTokenProvider
                )

                val localStore = PositionSyncLocalStore(
                    ExecutorPool.fsExecutor,
                    FileProvider.readingPositionStateFile(context, context.filesDir),
                    gson,
                    ExecutorPool.uiExecutor
                )

                // This local `context` shadows the object's `Context` for the rest of the block,
                // so `context` below means the reducer context.
                val context = PositionSyncReducerContext(
                    delay = PositionSyncDelay(),
                    localStore = localStore,
                    mainExecutor = ExecutorPool.uiExecutor,
                    networking = networking
                )

                val initialState = PositionSyncState()
                // Every command is reduced through the reducer context, which has access to the
                // local store, the delay and the networking.
                val reducer = Reducer<PositionSyncState, PositionSyncCommand> { state, command ->
                    context.reduce(state, command)
                }

                // The store is bound to the main looper, so state changes are handled on the main
                // thread.
                val reducerStore = ReducerStore(
                    initialState, reducer, Looper.getMainLooper()
                )

                val eventBridge = PositionEventBridge(bookLibrary)

                // The lambda is what `updateUrl` runs in the branch above: it changes the base URL
                // of this same networking instance.
                val positionSyncService = PositionSyncService(eventBridge, reducerStore) { newUrl ->
                    networking.setBaseURL(newUrl)
                }
                // Reading positions for EPUBs come from the sync service, while audio positions go
                // through `ListeningPositionController`.
                bookLibrary.setSyncedReadingPositionProvider(EpubPositionProvider(positionSyncService))
                bookLibrary.setSyncedAudioPositionController(ListeningPositionController(bookLibrary))
                Provider.positionSyncService.set(Optional(positionSyncService))
                // Started only after publishing, so code reading the slot during start already
                // finds the service.
                positionSyncService.start()
            }
            // Makes the `let` return a non-null value even when there is no book library, so the
            // `run` block below runs only when the URL is missing.
            Unit
        } ?: run {
            Provider.positionSyncService.set(Optional(null))
            Provider.positionSyncService.get { positionSyncService ->
                positionSyncService.value?.clearUserState()
            }
        }
    }

    /**
     * Returns early once any store is attached, whether that is the host store from `start` or one
     * from an earlier call. Otherwise it attaches a sync service when a URL exists and a
     * host-backed store when it does not.
     */
    internal fun configureReadingListSync(appconfig: Appconfig, tokenProvider: TokenProvider? = null) {
        if (readingListController.hasReadingListStore) {
            return
        }

        appconfig.readingListSyncUrl?.let { url ->
            val gson = GsonProvider.defaultGson
            val networking = ReadingListSyncNetworking(
                url,
                appdataNetworking,
                tokenProvider ?: Provider.tokenProvider,
                TokenProvider.TokenRequestTrigger.READING_LIST_SYNC,
                appdataNetworking,
                gson
            )
            // Local events go in their own file, kept apart from the server items file passed to
            // the sync service.
            val store = ReadingListEventStore(FileProvider.readingListEventsFile(context, context.filesDir), gson, backgroundExecutor, mainExecutor)
            readingListController.setReadingListStore(ReadingListSyncService(
                networking,
                ReadingListSyncServerDiskStore(
                    FileProvider.readingListItemsFile(context, context.filesDir),
                    gson,
                    backgroundExecutor,
                    mainExecutor
                ),
                store,
                readingListHost
            ))
        } ?: run {
            readingListController.setReadingListStore(ReadingListHostStore(readingListHost))
        }
    }

    /**
     * Builds recommendations when either URL exists. Index 0 is always the customer networking and
     * index 1 the product networking. For example, a config with only a product URL gives `[null,
     * factory]`, so `any` is true and the provider gets `(null, factory)`. With neither URL, both
     * slots get empty `Optional`s.
     */
    internal fun configureRecommendations(appconfig: Appconfig) {
        val buildNetworking = { url: URL, isCustomer: Boolean ->
            RecommendationsNetworkingFactory(
                url,
                isCustomer
            )
        }

        val recommendationNetworking = listOf(
            appconfig.customerRecommendationUrl?.let { buildNetworking(it, true) },
            appconfig.productRecommendationUrl?.let { buildNetworking(it, false) }
        )

        if (recommendationNetworking.any { it != null }) {
            val recommendationsProvider = RecommendationsProvider(
                recommendationNetworking[0],
                recommendationNetworking[1]
            )
            val compositionsRecommendations = CompositionRecommendationsFetch(recommendationsProvider)
            val processor = RelatedItemsProcessor(
                compositionsRecommendations,
                cacheDir = File(cacheDir, "related-recommendations"),
                mainExecutor = mainExecutor,
                backgroundExecutor = backgroundExecutor,
            )
            Provider.recommendationsFetch.set(Optional(compositionsRecommendations))
            Provider.relatedItemsProcessor.set(Optional(processor))
        } else {
            Provider.recommendationsFetch.set(Optional(null))
            Provider.relatedItemsProcessor.set(Optional(null))
        }
    }

    /**
     * Requires the book library to exist. Without it, the call throws when hard assertions are
     * enabled, and otherwise logs the error with a stack trace and returns.
     */
    internal fun continueBookLibraryConfiguration(appconfig: Appconfig) {
        if (BookLibraryHolder.bookLibrary == null) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error { "Assertion failure!" }
            DebugUtils.printStackTrace(2)
            return
        }

        BookLibraryHolder.bookLibrary?.let {
            // Passes the appconfig's book, album and playlist prefix URLs to the library as
            // download requirements.
            it.setDownloadRequirements(
                appconfig.bookPrefixUrl,
                appconfig.albumPrefixUrl,
                appconfig.playlistPrefixUrl
            )
        }
    }

    // Waits until the locally stored feed has been loaded before downloading a new one
    internal fun downloadLibraryContentFeed() {
        LibraryContentFeedHolder.initialLoadCompleted.success {
            // The flag is set on whatever state the download reports, so foreground refreshes
            // start after the first attempt even if that attempt fails.
            libraryContentFeedDownload.download { state ->
                initialContentFetchCompleted = true
                LibraryContentFeedDownloadHandler(state)
            }
        }
    }

    /**
     * Does nothing until the first feed download has reported. After that, it resumes network
     * monitoring and the logging session, then refreshes content including the editions feed.
     */
    private fun onAppToForeground() {
        if (!initialContentFetchCompleted) {
            return
        }

        Log.debug { "App to foreground" }
        networkStateProvider.setMonitoringEnabled(true)

        Provider.eventLogger.get {
            it.value?.resumeSession()
        }

        refreshContent(true)
    }

    /**
     * Stops network monitoring, uploads positions if a sync service is set, and ends the logging
     * session.
     */
    private fun onAppToBackground() {
        Log.debug { "App to background" }
        networkStateProvider.setMonitoringEnabled(false)

        // The no-argument `get` returns null while the slot is unset, so this does nothing before
        // position sync is configured.
        Provider.positionSyncService.get()?.let {
            it.value?.uploadPositions()
        }

        Provider.eventLogger.get {
            it.value?.endSession()
        }
    }

    /**
     * Refreshes the remote reading list, the read-books list and position sync, each only if
     * present. It then optionally refreshes the editions feed and always downloads the appconfig.
     */
    internal fun refreshContent(shouldRefreshEditions: Boolean = false) {
        readingListController.refreshRemoteReadingList()
        Provider.readBooksListStore.get()?.let {
            it.value?.refresh()
        }
        Provider.positionSyncService.get()?.let {
            it.value?.refresh()
        }

        if (shouldRefreshEditions) {
            BookLibraryHolder.bookLibrary?.refreshEditionsFeed()
        }

        // The handler applies the downloaded appconfig, then downloads the library content feed.
        appconfigDownload.download(RefreshContentResultHandler)
    }

    /**
     * Waits for both the ratings and read-books slots before running the refresh action. It
     * returns immediately if the library was never configured, and also restarts position sync.
     */
    fun refreshUserState() {
        val bookLibrary = BookLibraryHolder.bookLibrary ?: return
        Singles.all(
            listOf(Provider.ratingsProvider.single, Provider.readBooksListStore.single),
            RefreshUserStateAction(bookLibrary)
        )
        Provider.positionSyncService.get()?.let {
            it.value?.start()
        }
    }

    fun refreshReadingList() {
        readingListController.refreshLocalReadingList()
    }

    /**
     * Deletes all books before the reset action runs. The reset action waits for the ratings and
     * read-books slots, and position sync state is then cleared.
     */
    fun resetUserState() {
        val bookLibrary = BookLibraryHolder.bookLibrary ?: return
        bookLibrary.deleteAllBooks()
        Singles.all(
            listOf(Provider.ratingsProvider.single, Provider.readBooksListStore.single),
            ResetUserStateAction(bookLibrary)
        )
        Provider.positionSyncService.get()?.let {
            it.value?.clearUserState()
        }
    }

    // view controller lifecycle
    /**
     * Presents the library in the given container view
     */
    fun showLibraryInView(
        activity: Activity,
        containerView: ViewGroup,
        fragmentManager: FragmentManager,
        tabBarType: TabBarType = TabBarType.TOP,
        tabs: List<ITab> = Tab.defaultTabs,
        initialTab: ITab = Tab.FEATURED,
        uiConfiguration: BookLibraryUiConfiguration? = null,
        actionBarProvider: ActionBarProvider? = null,
        featuredHeaderViewUpdater: FeaturedHeaderViewUpdater? = null
    ) {
        val provider = Provider
        // An initial tab that is not among the given tabs falls back to `FEATURED`.
        val betterInitialTab = if (!tabs.contains(initialTab)) Tab.FEATURED else initialTab
        isLibraryVisible = true

        viewController = BookLibraryViewController(
            activity,
            containerView,
            fragmentManager,
            tabBarType,
            tabs,
            betterInitialTab,
            uiConfiguration,
            provider.analyticsLogger,
            ContentFeedState,
            LibraryContentFeedHolder,
            actionBarProvider,
            featuredHeaderViewUpdater
        )

        // The miniplayer gets player events and opens the full player on click; `onDestroyView`
        // removes this listener again.
        viewController?.miniplayerController?.let { controller ->
            BookLibraryHolder.bookLibrary?.let { bookLibrary ->
                bookLibrary.addAudiobookPlayerEventListener(controller)
                controller.onDidClickMiniplayer = {
                    bookLibrary.presentPlayer(activity)
                }
            }
        }
    }

    /**
     * Ignores calls from any activity other than the one that owns the current view controller. It
     * unregisters the miniplayer before destroying the view and dropping the controller.
     */
    fun onDestroyView(activity: Activity) {
        // Only the view controller belonging to this activity is cleaned up
        if (viewController?.activity != activity) {
            return
        }
        viewController?.miniplayerController?.let { controller ->
            BookLibraryHolder.bookLibrary?.removeAudiobookPlayerEventListener(controller)
        }
        viewController?.onDestroyView()
        viewController = null
    }

    /**
     * Tries a feed state transition using whether the holder has content or an error. With an
     * editions token, the attempt runs on each `initCompleted` emission; otherwise it runs at
     * once.
     */
    internal fun checkContentFeedState(state: ContentFeedState.State) {
        val check = {
            ContentFeedState.tryTransition(
                state,
                LibraryContentFeedHolder.content != null,
                LibraryContentFeedHolder.error != null
            )
        }
        editionsInitToken?.let { token ->
            disposeBag.add(token.initCompleted?.subscribeBy(onNext = { check() }))
        } ?: check()
    }

    /**
     * Parses the JSON through `tryCatch` and wraps the result, which may be null, in an
     * `Optional`. The slot is updated only when the result differs from the current value by
     * `equals`, so an unchanged config does not trigger an update.
     */
    internal fun updateBookLibraryAppconfig(bookLibraryAppconfigJson: String) {
        val gson = GsonProvider.defaultGson
        val bookLibraryAppconfig = tryCatch {
            gson.fromJson(bookLibraryAppconfigJson, BookLibraryAppconfig::class.java)
        }

        val bookLibraryAppconfigOptional = Optional(bookLibraryAppconfig)

        val currentOptional = Provider.bookLibraryAppconfig.value

        if (currentOptional?.value != bookLibraryAppconfig) {
            Provider.bookLibraryAppconfig.update(bookLibraryAppconfigOptional)
        }
    }

    fun handleBackPressed() : Boolean {
        // Returns false when no library view is shown, so the host handles back itself.
        return viewController?.handleBackPressed() ?: false
    }

    internal fun addActionBarUpdateListener(listener: ActionBarUpdatingFragment.ActionBarUpdateListener) {
        // The set ignores a listener added twice and keeps registration order.
        actionBarUpdateListeners.add(listener)
    }

    internal fun removeActionBarUpdateListener(listener: ActionBarUpdatingFragment.ActionBarUpdateListener) {
        actionBarUpdateListeners.remove(listener)
    }

    fun updateActionBars() {
        // Iterates over a copy, so a listener that adds or removes listeners during the callback
        // does not disturb the loop; the copy keeps registration order.
        actionBarUpdateListeners.toSet().forEach {
            it.onShouldUpdateActionBar()
        }
    }

    fun openFragmentInCurrentTab(fragment: Fragment) {
        viewController?.tabBarController?.openFragment(fragment)
    }

    fun addAnalyticsListener(analytics: BookLibraryAnalytics) {
        Provider.analyticsLogger.addListener(analytics)
    }

    fun removeAnalyticsListener(analytics: BookLibraryAnalytics) {
        Provider.analyticsLogger.removeListener(analytics)
    }

    internal fun hasTab(tab: Tab): Boolean {
        return viewController?.hasTab(tab) ?: false
    }

    fun setAnalyticsExtraAttributes(extraAttributes: Map<String, Any>) {
        val bookLibrary = BookLibraryHolder.bookLibrary
        // Throws `IllegalStateException` if `start` has not configured the library.
        check(bookLibrary != null) { "Book library has not been initialized" }

        bookLibrary.setAnalyticsExtraAttributes(extraAttributes)
        // Editions events get the same extra attributes as the library's analytics.
        EditionsEventLogger.extraAttributes = extraAttributes
    }

    fun closeBooks() {
        BookLibraryHolder.bookLibrary?.closeBooks()
    }

    fun verifyViewStateAfterActivityRestore() {
        viewController?.verifyStateAfterActivityRestore()
    }

    fun resetLibraryViewState() {
        viewController?.resetViewState()
    }

    internal fun getFeaturedHeaderViewUpdater(): FeaturedHeaderViewUpdater? {
        return viewController?.featuredHeaderViewUpdater
    }

    internal fun getActionBarProvider(): ActionBarProvider? {
        return viewController?.actionBarProvider
    }

    internal fun getUiConfiguration() : BookLibraryUiConfiguration? {
        return viewController?.uiConfiguration
    }

    internal fun getCurrentTab() : ITab? {
        return viewController?.currentTab
    }

    /**
     * Forwards app lifecycle changes to the object's private handlers.
     */
    private val applicationLifecycleListener = object : ApplicationLifecycle.Callbacks {

        override fun onAppToForeground() {
            this@BookLibraryController.onAppToForeground()
        }

        override fun onAppToBackground() {
            this@BookLibraryController.onAppToBackground()
        }
    }

    /**
     * Updates categories whenever the library changes, and evicts deleted entries from the
     * metadata cache and the related-items cache.
     */
    private val bookLibraryListener = object : BookLibrary.LibraryListener {
        override fun onLibraryUpdated(bookLibrary: BookLibrary) {
            Provider.bookLibraryCategories.get { categories ->
                categories.update()
            }
        }

        override fun onEntriesDeleted(deletedEntries: List<BookLibraryEntry>) {
            Provider.bookMetadataProvider.get { metadataProvider ->
                metadataProvider.removeCachedEntries(deletedEntries)
            }
            // Only runs eviction when recommendations are configured, since the slot may hold an
            // empty `Optional`.
            Provider.relatedItemsProcessor.get { relatedItemsProcessor ->
                relatedItemsProcessor.value?.removeCachedEntries(deletedEntries)
            }
        }

    }

    /**
     * Holds the editions init subscriptions made in `checkContentFeedState`.
     */
    private val disposeBag = CompositeDisposable()

}
