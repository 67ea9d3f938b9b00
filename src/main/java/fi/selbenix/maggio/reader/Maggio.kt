/*
 * Maggio is a process-wide singleton that holds the shared reader components: the rule engine, the
 * image caches, the image render queue, the download queue and the loading factory.
 * configureInstance builds it once on the main thread, and getInstance returns it until
 * invalidateInstance drops it. Issues come from createLibraryIssue, which works synchronously, or
 * from loadLibraryIssue, which reads metadata on the single file-system thread and reports back on
 * the main looper. Each issue's rendering lifecycle is registered with the rule engine and
 * unregistered on deletion or failed loading. Presentation infos are kept under random UUID keys,
 * and each one relays analytics events, carrying its own issue info, to its client listeners.
 */
package fi.selbenix.maggio.reader

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.Display
import fi.selbenix.ads.AdManager
import fi.selbenix.ads.KeyValueStore
import fi.selbenix.ads.NormalClock
import fi.selbenix.common.Assertions
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.urldownload.URLDownloadQueue
import fi.selbenix.maggio.reader.bookmarks.BookmarksGateway
import fi.selbenix.maggio.reader.cache.ImageCache
import fi.selbenix.maggio.reader.cache.ImageCacheManager
import fi.selbenix.maggio.reader.loading.Factory
import fi.selbenix.maggio.reader.model.Issue
import fi.selbenix.maggio.reader.model.view.DisplayEnvironment
import fi.selbenix.maggio.reader.model.view.IssueViewModel
import fi.selbenix.maggio.reader.rendering.ImageRenderQueue
import fi.selbenix.maggio.reader.rendering.IssueRenderingLifecycle
import fi.selbenix.maggio.reader.rendering.RuleEngine
import fi.selbenix.maggio.reader.util.DisplayResolution
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The central class for the Maggio reader. A Maggio object holds global references for all
 * common components like the renderer, the cache, etc. These objects are then used by issues
 * themselves.
 */
class Maggio private constructor(
    adManager: AdManager,
    fileSystemExecutor: Executor,
    display: Display,
    context: Context,
    downloadFactory: UrlDownloadFactory
) {
    val adManager: AdManager
    val imageCacheManager: ImageCacheManager
    val imageRenderQueue: ImageRenderQueue
    val ruleEngine: RuleEngine
    /**
     * Single-thread executor created in configureInstance; it runs metadata loading here and is
     * handed to every issue built by this class, so its file work runs one task at a time.
     */
    private val mFileSystemExecutor: Executor
    private val mFactory: Factory
    /**
     * Keys are the UUID strings made by insertNewPresentationInfo; no entry is ever stored under a
     * null key, so a lookup or removal with null finds nothing.
     */
    private val mIssuePresentationInfoMap: HashMap<String?, IssuePresentationInfo>
    private var mBookmarksGateway: BookmarksGateway? = null
    /**
     * These two flags are read only when an issue is constructed; changing them later leaves
     * existing issues with the value they were built with.
     */
    private var mDisablePreplacedAds = false
    private var mEnableCrosswords = false

    /**
     * Callbacks for the IssueMeta loading path; loadIssueMeta invokes exactly one of them on the
     * main thread per load.
     */
    @Deprecated("Use {@link LibraryIssue} instead.")
    public interface IssueMetaAdditionListener {
        fun onLoadedIssueMeta(
            maggio: Maggio,
            issueMeta: IssueMeta,
            file: File
        )

        fun onFailedLoadingIssueMeta(
            maggio: Maggio,
            issueID: String?,
            file: File,
            error: Exception
        )
    }

    /**
     * Callbacks for loadLibraryIssue; exactly one is invoked per call, always on the main thread.
     */
    public interface LibraryIssueAdditionListener {
        fun onLoadedLibraryIssue(
            maggio: Maggio,
            issue: LibraryIssue,
            file: File
        )

        fun onFailedLoadingLibraryIssue(
            maggio: Maggio,
            issueID: String,
            file: File,
            error: Exception
        )
    }

    /**
     * Per-presentation record that relays analytics events to client listeners, substituting its
     * own issue description for whatever info the caller passed in.
     */
    class IssuePresentationInfo(val issue: IssueViewModel) {
        private var mAnalyticsListenerFacade: AnalyticsListener? = null
        private val mClientAnalyticsListeners = mutableListOf<AnalyticsListener>()
        var identifier: String? = null
        var productTag: String? = null
        /**
         * The facade is built on first access and reused afterwards. Every callback ignores the
         * incoming analyticsInfo and passes mAnalyticsInfo instead, so listeners always see this
         * presentation's issue id, title and product tag, even if the caller passed null.
         */
        val analyticsListener: AnalyticsListener?
            get() {
                if (mAnalyticsListenerFacade == null) {
                    mAnalyticsListenerFacade = object : AnalyticsListener {
                        override fun onDidStartFillingCrossword(
                            analyticsInfo: AnalyticsListener.AnalyticsInfo?,
                            pageNumber: Int,
                            contentPageNumber: Int,
                            pageTitle: String?,
                            pageCategory: String?,
                            pageID: String?,
                            orientation: String?
                        ) {
                            // Listeners are called in the order they were added; because the list
                            // is iterated directly, a callback must not add or clear listeners
                            // while dispatch is running.
                            mClientAnalyticsListeners.forEach { l ->
                                l.onDidStartFillingCrossword(
                                    mAnalyticsInfo,
                                    pageNumber,
                                    contentPageNumber,
                                    pageTitle,
                                    pageCategory,
                                    pageID,
                                    orientation
                                )
                            }
                        }

                        override fun onNavigatedToPage(
                            activity: Activity,
                            analyticsInfo: AnalyticsListener.AnalyticsInfo?,
                            pageNumber: Int,
                            contentPageNumber: Int,
                            pagesCount: Int,
                            pageID: String?,
                            pageTitle: String?,
                            pageCategory: String?,
                            pageIdent: String?,
                            gesture: String?,
                            orientation: String?
                        ) {
                            // The activity argument is the only context object forwarded
                            // unchanged; the rest of the page data passes straight through.
                            mClientAnalyticsListeners.forEach { l ->
                                l.onNavigatedToPage(
                                    activity,
                                    mAnalyticsInfo,
                                    pageNumber,
                                    contentPageNumber,
                                    pagesCount,
                                    pageID,
                                    pageTitle,
                                    pageCategory,
                                    pageIdent,
                                    gesture,
                                    orientation
                                )
                            }
                        }

                        override fun onNavigatedToThumbnailGrid(
                            analyticsInfo: AnalyticsListener.AnalyticsInfo,
                            gesture: String?,
                            orientation: String?
                        ) {
                            mClientAnalyticsListeners.forEach { l ->
                                l.onNavigatedToThumbnailGrid(
                                    mAnalyticsInfo,
                                    gesture,
                                    orientation
                                )
                            }
                        }

                        override fun onLinkClicked(
                            analyticsInfo: AnalyticsListener.AnalyticsInfo?,
                            pageID: String?,
                            url: String?
                        ) {
                            mClientAnalyticsListeners.forEach { l ->
                                l.onLinkClicked(
                                    mAnalyticsInfo,
                                    pageID,
                                    url
                                )
                            }
                        }

                        override fun onIssueReadingActivityDestroy(analyticsInfo: AnalyticsListener.AnalyticsInfo) {
                            mClientAnalyticsListeners.forEach { l ->
                                l.onIssueReadingActivityDestroy(
                                    mAnalyticsInfo
                                )
                            }
                        }

                        override fun onRotated(
                            analyticsInfo: AnalyticsListener.AnalyticsInfo,
                            orientation: String?
                        ) {
                            mClientAnalyticsListeners.forEach { l ->
                                l.onRotated(
                                    mAnalyticsInfo,
                                    orientation
                                )
                            }
                        }

                        override fun onOpenedTOC(
                            analyticsInfo: AnalyticsListener.AnalyticsInfo,
                            orientation: String?
                        ) {
                            mClientAnalyticsListeners.forEach { l ->
                                l.onOpenedTOC(
                                    mAnalyticsInfo,
                                    orientation
                                )
                            }
                        }

                        override fun onClosedTOC(
                            analyticsInfo: AnalyticsListener.AnalyticsInfo,
                            orientation: String?
                        ) {
                            mClientAnalyticsListeners.forEach { l ->
                                l.onClosedTOC(
                                    mAnalyticsInfo,
                                    orientation
                                )
                            }
                        }
                    }
                }
                return mAnalyticsListenerFacade
            }

        /**
         * Duplicates are not filtered, so adding the same listener twice delivers each event to it
         * twice.
         */
        fun addAnalyticsListener(analyticsListener: AnalyticsListener) {
            mClientAnalyticsListeners.add(analyticsListener)
        }

        /**
         * This also removes the AdInventoryEventLogger installed by insertNewPresentationInfo, so
         * ad inventory events stop too.
         */
        fun removeAnalyticsListeners() {
            mClientAnalyticsListeners.clear()
        }

        /**
         * Each getter reads the current value on every call, so setting productTag after
         * registration still shows up in later events.
         */
        private val mAnalyticsInfo: AnalyticsListener.AnalyticsInfo =
                object : AnalyticsListener.AnalyticsInfo {
                    override fun getIssueID(): String? {
                        return issue.id
                    }

                    override fun getIssueTitle(): String? {
                        return issue.title
                    }

                    override fun getProductTag(): String? {
                        return this@IssuePresentationInfo.productTag
                    }

                    override fun getPublishDate(): Date? {
                        return issue.publishDate
                    }

                    override fun getProduct(): String? {
                        return issue.product
                    }

                    override fun getProductName(): String? {
                        return issue.productName
                    }
                }
    }

    /**
     * For an unknown or null identifier nothing is removed and nothing happens; otherwise the
     * entry is dropped and every listener on it, including the ad logger, is detached.
     */
    fun deletePresentationInfo(identifier: String?) {
        // Remove listeners
        val pi = mIssuePresentationInfoMap.remove(identifier)
        pi?.removeAnalyticsListeners()
    }

    /**
     * Unlike loadLibraryIssue, the lifecycle is registered with the rule engine immediately on the
     * calling thread, and no metadata is loaded here.
     */
    fun createLibraryIssue(
            issueID: String,
            basePath: File
    ): LibraryIssue {
        // An empty id throws IllegalArgumentException before any lifecycle is created or
        // registered.
        require(issueID.isNotEmpty()) { "IssueID must not be null or empty" }
        val lifecycle = IssueRenderingLifecycle.create(issueID)
        // create may return null, in which case the issue is built without a lifecycle and nothing
        // is added to the rule engine.
        if (lifecycle != null) {
            ruleEngine.addRenderingLifecycleListener(lifecycle)
        }
        return LibraryIssue(
                issueID,
                basePath,
                adManager,
                mFactory,
                mFileSystemExecutor,
                lifecycle,
                mDisablePreplacedAds,
                mEnableCrosswords
        )
    }

    /**
     * Teardown order: the issue is notified, its base path is captured before invalidate, the
     * rendering lifecycle is unregistered, and the directory is deleted last.
     */
    fun deleteLibraryIssue(libraryIssue: LibraryIssue) {
        libraryIssue.willBeDeleted()
        val file = libraryIssue.basePath
        libraryIssue.invalidate()
        // The lifecycle is fetched back through commonBitmapManagerInfoLoadListener; a non-null
        // value of another type would throw ClassCastException here.
        val lifecycle = libraryIssue.commonBitmapManagerInfoLoadListener as IssueRenderingLifecycle?
        lifecycle?.let { ruleEngine.removeRenderingLifecycleListener(it) }
        // A null base path skips only the directory removal; the unregistration above still
        // happens.
        if (file != null) {
            Helpers.deleteDirectory(file)
        }
    }

    /**
     * A missing entry is logged as an error and returned as null; callers must handle the null
     * themselves.
     */
    fun getPresentationInfo(identifier: String): IssuePresentationInfo? {
        val info = mIssuePresentationInfoMap[identifier]
        if (info == null) {
            Log.error("No IssuePresentationInfo for identifier '$identifier'.")
        }
        return info
    }

    /**
     * Assigns a fresh random identifier, attaches an AdInventoryEventLogger for the issue and
     * stores the info; the returned string is the key for getPresentationInfo and
     * deletePresentationInfo.
     */
    fun insertNewPresentationInfo(presentationInfo: IssuePresentationInfo): String {
        // An info that already carries an identifier is rejected, so the same object cannot be
        // registered under two keys.
        if (presentationInfo.identifier != null) {
            throw IllegalArgumentException("Presentation info already has identifier")
        }
        val identifier = UUID.randomUUID().toString()
        presentationInfo.identifier = identifier
        presentationInfo.addAnalyticsListener(
                AdInventoryEventLogger(
                        presentationInfo.issue,
                        adManager
                )
        )
        mIssuePresentationInfoMap[identifier] = presentationInfo
        return identifier
    }

    /**
     * Construction and loadMetadata run on the file-system executor, queued behind any earlier
     * file work; the outcome is posted to the main looper, where the rule engine and the listener
     * are touched.
     */
    fun loadLibraryIssue(
            issueID: String,
            issuePath: File,
            listener: LibraryIssueAdditionListener
    ) {
        mFileSystemExecutor.execute {
            val lifecycle = IssueRenderingLifecycle.create(issueID)
            val libraryIssue = LibraryIssue(
                    issueID,
                    issuePath,
                    adManager,
                    mFactory,
                    mFileSystemExecutor,
                    lifecycle,
                    mDisablePreplacedAds,
                    mEnableCrosswords
            )
            val loadingError = libraryIssue.loadMetadata()
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                Assertions.assertMainThread()
                // The lifecycle is registered even when loading failed, and then unregistered in
                // the failure branch, so the listener never sees a half-registered issue.
                if (lifecycle != null) {
                    ruleEngine.addRenderingLifecycleListener(lifecycle)
                }
                if (loadingError == null) {
                    listener.onLoadedLibraryIssue(this, libraryIssue, issuePath)
                } else {
                    // On failure the issue is cancelled, marked for deletion and invalidated
                    // before the listener learns of it; only the id and path reach the listener,
                    // and the directory on disk is left in place.
                    libraryIssue.cancel()
                    libraryIssue.willBeDeleted()
                    libraryIssue.invalidate()
                    lifecycle?.let { ruleEngine.removeRenderingLifecycleListener(it) }
                    listener.onFailedLoadingLibraryIssue(
                            this,
                            issueID,
                            issuePath,
                            loadingError
                    )
                }
            }
        }
    }

    /**
     * The deprecated path builds an IssueMeta with no rendering lifecycle and ignores the ad and
     * crossword flags.
     */
    @Deprecated("Use {@link LibraryIssue} instead.")
    fun createIssueMeta(
            issueID: String?,
            basePath: File?
    ): IssueMeta {
        return IssueMeta(issueID, basePath, adManager, mFactory, mFileSystemExecutor)
    }

    @Deprecated("Use {@link LibraryIssue} instead.")
    fun loadIssueMeta(
            issueID: String?,
            issuePath: File,
            listener: IssueMetaAdditionListener
    ) {
        // Same thread hand-off as loadLibraryIssue, but with no rule-engine registration on either
        // success or failure.
        mFileSystemExecutor.execute {
            val issueMeta = IssueMeta(issueID, issuePath, adManager, mFactory, mFileSystemExecutor)
            val loadingError = issueMeta.loadMetadata()
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                Assertions.assertMainThread()
                if (loadingError == null) {
                    listener.onLoadedIssueMeta(this, issueMeta, issuePath)
                } else {
                    issueMeta.cancel()
                    issueMeta.willBeDeleted()
                    issueMeta.invalidate()
                    listener.onFailedLoadingIssueMeta(this, issueID, issuePath, loadingError)
                }
            }
        }
    }

    /**
     * Only ids 1 and 2 are set up in init; how other ids behave is up to
     * ImageCacheManager.getCache.
     */
    fun getImageCache(id: Int): ImageCache {
        return imageCacheManager.getCache(id)
    }

    fun getBookmarksGateway(): BookmarksGateway? {
        return mBookmarksGateway
    }

    fun setBookmarksGateway(bookmarksGateway: BookmarksGateway?) {
        mBookmarksGateway = bookmarksGateway
    }

    fun setDisablePreplacedAds(disablePreplacedAds: Boolean) {
        mDisablePreplacedAds = disablePreplacedAds
    }

    fun setEnableCrosswords(enableCrosswords: Boolean) {
        mEnableCrosswords = enableCrosswords
    }

    companion object {
        const val ANALYTICS_PRODUCT_TAG = "ProductTag"
        const val KEY_LAST_PAGE_INDEX = "lastPageIndex."
        const val KEY_SPREAD_SELECTION_COLOR = "MaggioSpreadSelectionColor"
        const val MAGGIO_READER_ISSUE_PRESENTATION_IDENTIFIER_KEY = "MaggioReaderIssuePresentationIdentifier"
        /**
         * Set only by configureInstance and cleared only by invalidateInstance; the accessors
         * below read it without locking.
         */
        private var INSTANCE: Maggio? = null
        /**
         * Created lazily by getGlobalKeyValueStore, independently of INSTANCE, so it survives
         * invalidateInstance.
         */
        private var mKeyValueStore: KeyValueStore? = null

        @JvmStatic
        fun configureInstance(
            adManager: AdManager,
            display: Display,
            context: Context
        ) {
            // A second call throws IllegalStateException unless invalidateInstance ran first.
            check(INSTANCE == null) { "Instance already configured" }
            val fileSystemExecutor = Executors.newSingleThreadExecutor()
            // The networking factory is taken from the ad manager and used only for the reader's
            // URL download queue.
            val urlDownloadFactory = AdsPrivateApi.getAppdataNetworking(adManager)
            INSTANCE = Maggio(
                adManager,
                fileSystemExecutor,
                display,
                context,
                urlDownloadFactory
            )
        }

        /**
         * Synchronized so that concurrent first calls create a single store, backed by its own
         * single-thread executor.
         */
        @JvmStatic
        @Synchronized
        fun getGlobalKeyValueStore(context: Context): KeyValueStore {
            if (mKeyValueStore == null) {
                mKeyValueStore = KeyValueStore(
                    getGlobalParametersStoreFile(context),
                    Executors.newSingleThreadExecutor(),
                    NormalClock()
                )
            }
            return mKeyValueStore!!
        }

        private fun getGlobalParametersStoreFile(context: Context): File {
            // The file lives in the app's cache directory, which Android may clear, so the stored
            // values may be gone on a later start.
            return File(context.cacheDir, "maggio-globalparameters.json")
        }

        /**
         * Throws IllegalStateException when nothing is configured.
         */
        @JvmStatic
        fun getInstance(): Maggio = checkNotNull(INSTANCE) { "Instance not configured" }

        /**
         * Only the reference is dropped; components created by the old instance are not shut down,
         * and the next configureInstance builds new ones.
         */
        @JvmStatic
        fun invalidateInstance() {
            INSTANCE = null
        }

        @JvmStatic
        fun isInstanceConfigured(): Boolean = INSTANCE != null
    }

    /**
     * Runs inside configureInstance and must be on the main thread; failed checks throw
     * IllegalStateException before any component is built.
     */
    init {
        println("Maggio version 202110006")
        Assertions.assertMainThread()
        // checkCallingOrSelfPermission accepts a permission held by either the app itself or its
        // caller; both INTERNET and ACCESS_NETWORK_STATE are required.
        check(
            context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_GRANTED
        ) { "Maggio requires permission '" + Manifest.permission.INTERNET + "'." }
        check(
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED
        ) { "Maggio requires permission '" + Manifest.permission.ACCESS_NETWORK_STATE + "'." }
        // maxMemory gives the heap limit in bytes; it is passed raw to DisplayEnvironment and in
        // whole MiB to the low-memory test below.
        val memoryBytes = Runtime.getRuntime().maxMemory()
        val displayResolution = DisplayResolution(display, context)
        val portraitScreenWidth = displayResolution.portraitScreenWidth
        val portraitScreenHeight = displayResolution.portraitScreenHeight
        val landscapeScreenWidth = displayResolution.landscapeScreenWidth
        val landscapeScreenHeight = displayResolution.landscapeScreenHeight
        // The low-memory flag uses integer division: a 192 MiB heap (201326592 bytes) gives 192 <
        // 256, so true; 268435455 bytes truncates to 255, still true; 256 MiB or more gives false.
        MaggioGlobals.CANVAS.setDeviceInfo(memoryBytes / 1024 / 1024 < 256, displayResolution)
        // Issue.configure is given the display and memory environment before any issue can be
        // created through this instance.
        Issue.configure(
            DisplayEnvironment(
                portraitScreenWidth,
                portraitScreenHeight,
                landscapeScreenWidth,
                landscapeScreenHeight,
                memoryBytes,
                Helpers.getDeviceDpi(context)
            )
        )
        this.adManager = adManager
        // The ad manager is switched to slot ads before it is stored for issues to use.
        adManager.setUsesSlotAds()
        mFileSystemExecutor = fileSystemExecutor
        // Two caches are created and set up under ids 1 and 2 with fractions 0.5 and 0.3; these
        // are the ids getImageCache relies on.
        imageCacheManager = ImageCacheManager(2)
        imageCacheManager.setUpCache(1, 0.5f)
        imageCacheManager.setUpCache(2, 0.3f)
        // The rule engine is built first because the factory and the render queue both take it,
        // and it is the same engine that issue lifecycles are registered with.
        ruleEngine = RuleEngine()
        val queue = URLDownloadQueue(
            "fi.selbenix.Maggio.downloadQueue", context, downloadFactory
        )
        // The factory shares the file-system executor with the issues, so loading work from both
        // is serialized on one thread.
        mFactory = Factory(ruleEngine, adManager, queue, fileSystemExecutor)
        imageRenderQueue = ImageRenderQueue(ruleEngine)
        mIssuePresentationInfoMap = HashMap()
    }
}
