/*
 * Coordinates one application's ad data: it validates setup, wires together stored ad state, ad
 * package downloads, the MRAID script, optional slot ads, a persisted parameter store and
 * analytics upload, and exposes them to the app. Ad state loads asynchronously after construction,
 * and most public calls block in waitForInit until that load has set mInitializationDone and
 * created mAdOperations. Background work shares one single-thread executor, while every listener
 * notification is re-posted to the main thread and iterates a snapshot of the listener list.
 * Application lifecycle callbacks pause and resume analytics and refresh remote content. The
 * companion object picks the data directory, deletes data left in the other storage location,
 * migrates a legacy directory, and can reset everything.
 */
package fi.selbenix.ads

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import fi.selbenix.ads.interfaces.AdLoading
import fi.selbenix.ads.interfaces.AdManagerListening
import fi.selbenix.ads.interfaces.EventStorePlugin
import fi.selbenix.ads.interfaces.IAnalyticsUserTokenDownloader
import fi.selbenix.ads.interfaces.IAppdataNetworking
import fi.selbenix.ads.interfaces.SlotAds
import fi.selbenix.common.ApplicationLifecycle
import fi.selbenix.common.Assertions
import fi.selbenix.common.AsyncTaskRunner
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.StorageOption
import fi.selbenix.common.UiThreadExecutor
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.urldownload.URLDownload
import fi.selbenix.common.urldownload.URLDownloadQueue
import fi.selbenix.common.utils.RichieErrorReporting
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.URL
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AdManager : AdManagerInternal, AdLoading, AdManagerListening, ApplicationLifecycle.Callbacks, SlotAds, SlotAdManager.Listener {
    /**
     * Shared by the MRAID manager, analytics uploader, parameter store and slot ad files, so their
     * background tasks run one after another and never in parallel with each other.
     */
    private val mExecutor: Executor = Executors.newSingleThreadExecutor()

    private val mAdStates = AdStates()
    /**
     * Both listener lists are changed only on the main thread, which the add and remove methods
     * assert; dispatch works on copies, so a listener may add or remove listeners from inside a
     * callback.
     */
    private val mPersistentListeners: MutableList<PersistentListener> = ArrayList()
    private val mSlotListeners: MutableList<SlotListener> = ArrayList()
    /**
     * Stays null until AdStates finishes loading; callers copy it into a local before the null
     * check so the check and the use see the same value.
     */
    private var mAdOperations: AdOperations? = null
    /**
     * Lets callbacks triggered on any thread, including the shared executor, reach listeners on
     * the main thread.
     */
    private val mMainThreadHandler = Handler(Looper.getMainLooper())
    private val mAppdataNetworking: IAppdataNetworking?
    private val mApplication: Application?
    private val mApplicationIdentifier: String?
    private val mBaseDir: File?
    private val mApplicationLifecycle: ApplicationLifecycle?
    private val mAdPackagesDownloadQueue: IUrlDownloadQueue?
    private val mMraidFiles: MraidFiles?
    private val mMraidManager: MraidManager?
    private val mAdInventoryAnalytics: AdInventoryAnalytics?
    private val mAnalyticsUploader: AnalyticsUploader?
    private var mTesting_isDownloadingSlotAds = false
    /**
     * Created lazily by setUsesSlotAds, which nextFlightForSlot and pageViewDidOccur also call on
     * first use.
     */
    private var mSlotAdManager: SlotAdManager? = null
    private val mGlobalParametersStore: KeyValueStore?
    private val mNativeRequestQueue: IUrlDownloadQueue?
    private val mEventProcessor: RichieMraidEventProcessor?
    @Volatile
    private var mInitializationDone = false
    private val mConnectivityManager: ConnectivityManager?

    // Only to be used in tests: if this is active, then slot ads appear to be downloading.
    constructor(isDownloadingSlotAds: Boolean) {
        mAppdataNetworking = null
        mAdPackagesDownloadQueue = null
        mBaseDir = null
        mApplication = null
        mApplicationIdentifier = null
        mAnalyticsUploader = null
        mEventProcessor = null
        mConnectivityManager = null
        mMraidManager = null
        mMraidFiles = null
        mGlobalParametersStore = null
        mApplicationLifecycle = null
        mAdInventoryAnalytics = null
        mNativeRequestQueue = null
        mTesting_isDownloadingSlotAds = isDownloadingSlotAds
    }

    /**
     * Must run on the main thread and throws IllegalArgumentException for an empty identifier or
     * IllegalStateException when the INTERNET or ACCESS_NETWORK_STATE permission is missing,
     * before touching any files. The steps then run in order: migrate legacy data, create the base
     * directory, start ad state loading, and build the MRAID, analytics, parameter and event
     * components.
     */
    constructor(application: Application, applicationIdentifier: String, baseDir: File, appdataNetworking: IAppdataNetworking, isAdInventoryAnalyticsEnabled: Boolean) {
        println("Acme Ads version 202110006")

        mAppdataNetworking = appdataNetworking

        Assertions.assertMainThread()

        if (TextUtils.isEmpty(applicationIdentifier)) {
            throw IllegalArgumentException("Invalid application identifier.")
        }

        if (application.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            throw IllegalStateException("Acme requires permission 'android.permission.INTERNET'.")
        }

        if (application.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            throw IllegalStateException("Acme requires permission 'android.permission.ACCESS_NETWORK_STATE'.")
        }

        Log.debug("Starting Acme with application id '" + applicationIdentifier + "'.")

        // Has to run before anything creates baseDir, because the migration skips itself when the
        // destination already exists and moves the legacy data by renaming it onto that path.
        migrateLegacyDataDir(application, baseDir)

        mApplication = application
        mApplicationIdentifier = applicationIdentifier
        mBaseDir = baseDir
        // Passes this as the lifecycle callbacks, so onAppToForeground and onAppToBackground are
        // driven from here.
        mApplicationLifecycle = ApplicationLifecycle(application, this)
        mAdPackagesDownloadQueue = URLDownloadQueue("fi.selbenix.ads.AdManager.packages", application, appdataNetworking)
        // The base directory is created before AdStates starts loading from it.
        configureDirectories()
        initializeAdOperations()

        // MRAID manager initialization
        mMraidFiles = MraidFiles(baseDir, "202110006", ".mraid.js")
        mMraidManager = MraidManager(BASE_URL_STRING, "202110006", baseDir, mExecutor, appdataNetworking, mMraidFiles)

        // Analytics
        val downloader = AnalyticsUserTokenDownloader(BASE_URL_STRING + "analytics-upload/v1/new-token", appdataNetworking)

        val clock = NormalClock()

        val plugins: Array<EventStorePlugin>
        // With inventory analytics on, one AdInventoryAnalytics instance is both an event store
        // plugin for the uploader and the target of session, display opportunity and appearance
        // logging; with it off, those calls become no-ops through the safe calls on the null
        // field.
        if (isAdInventoryAnalyticsEnabled) {
            // Each identifier it requests is a fresh random UUID string.
            val analytics = AdInventoryAnalytics({ UUID.randomUUID().toString() }, clock)
            mAdInventoryAnalytics = analytics
            plugins = arrayOf(appdataNetworking.getEventStorePlugin(), analytics)
        } else {
            mAdInventoryAnalytics = null
            plugins = arrayOf(appdataNetworking.getEventStorePlugin())
        }

        mAnalyticsUploader = AnalyticsUploader(applicationIdentifier, downloader, UiThreadExecutor.INSTANCE, mExecutor, BASE_URL_STRING + "analytics-upload/v2/events",
            appdataNetworking, plugins)
        // Started here so it is running before any event can be added through addAnalyticsEvent.
        mAnalyticsUploader!!.start(application)

        val parameterStoreFile = File(baseDir, "persisted_ad_parameters.json")
        // Values persist in persisted_ad_parameters.json inside the base directory, and file work
        // goes through the shared executor.
        mGlobalParametersStore = KeyValueStore(parameterStoreFile, mExecutor, clock)

        // A queue separate from the ad package queue, built without the networking object, used
        // only for MRAID native requests.
        mNativeRequestQueue = URLDownloadQueue("MRAID native request queue", application)
        val mraidNativeRequest = MraidNativeRequest(mNativeRequestQueue)

        // Combines the uploader, the parameter store and native requests; this instance is what
        // getEventProcessor returns.
        mEventProcessor = RichieMraidEventProcessor(mAnalyticsUploader, mGlobalParametersStore, mraidNativeRequest)

        mConnectivityManager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    /**
     * mkdir creates only the last path segment; a failure is only logged, and construction
     * continues.
     */
    private fun configureDirectories() {
        if (!mBaseDir!!.exists()) {
            Log.debug("Creating Richie directories...".replace("Richie", "Acme"))
            if (!mBaseDir!!.mkdir()) {
                Log.warn("Could not create base directory!")
            }
        }
    }

    private fun getFormCacheFile(): File {
        return File(mBaseDir, "formcache.json")
    }

    private fun getMraidFile(): File {
        return mMraidFiles!!.getMraidFile()
    }

    /**
     * Snapshots are taken when the posted runnable runs on the main thread, not when the event is
     * posted.
     */
    private fun getPersistentListenersCopy(): List<PersistentListener> {
        return ArrayList(mPersistentListeners)
    }

    private fun getSlotListenersCopy(): List<SlotListener> {
        return ArrayList(mSlotListeners)
    }

    /**
     * startManager loads stored ad state asynchronously; the completion block creates AdOperations
     * first and sets the initialization flag last, which is what waitForInit relies on.
     */
    private fun initializeAdOperations() {
        Log.debug("Initializing ad states...")
        mAdStates.startManager(mBaseDir, this) {
            Log.debug("AdStates loading completed.")
            mAdOperations = AdOperations(this, mAdStates, mAdPackagesDownloadQueue)
            mInitializationDone = true
            Log.debug("Init completed")
        }
    }

    /**
     * A network that is only connecting already counts as available.
     */
    private val isInternetConnectionAvailable: Boolean
        get() {
            val networkInfo = mConnectivityManager!!.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnectedOrConnecting
        }

    /**
     * Relays a slot ad availability event to every slot listener on the main thread, whatever
     * thread reported it.
     */
    private fun postAdAvailable(slotAdFlight: SlotAdFlight?, userInfo: String?) {
        mMainThreadHandler.post {
            for (listener in getSlotListenersCopy()) {
                listener.onAdAvailable(slotAdFlight, userInfo)
            }
        }
    }

    private fun postAllAdsDownloaded() {
        mMainThreadHandler.post {
            for (listener in getSlotListenersCopy()) {
                listener.onAllAdsDownloaded()
            }
        }
    }

    /**
     * Without a connection nothing is refreshed; with one, the MRAID script is refreshed and slot
     * ads only when slot ads have been enabled.
     */
    private fun refresh() {
        if (!isInternetConnectionAvailable) {
            Log.debug("No Internet connection.")
        } else {
            mMraidManager!!.refresh()
            mSlotAdManager?.refresh()
        }
    }

    /**
     * The selector URL is the base URL plus slots/v2/android/, the application identifier and
     * /adselector.js; if it cannot be parsed, mSlotAdManager stays null.
     */
    private fun startSlotAdManager() {
        val adSelectorUrlString = BASE_URL_STRING + "slots/v2/android/" + mApplicationIdentifier + "/adselector.js"
        val adSelectorUrl = URLDownload.getUrlFromString(adSelectorUrlString)

        if (adSelectorUrl == null) {
            Log.error("Invalid URL.")
            return
        }

        // The selector script, its etag file and its state file live directly in the base
        // directory; callbacks use the UI executor and file work the shared executor.
        val files = SlotAdFiles(
            UiThreadExecutor.INSTANCE, mExecutor, File(mBaseDir, "adselectorv2.js"),
            File(mBaseDir, "adselectoretag 2.txt"), File(mBaseDir, "adselectorstatev2.json"))

        val urlDownload = mAppdataNetworking!!.getUrlDownloadFactory().downloadToMemory(adSelectorUrl)
        val adSelectorDownloader = SlotAdSelectorDownloader(mAppdataNetworking, urlDownload)

        // This instance fills four roles here as listener and helper; slot ad packages go under
        // the ads subdirectory, and the global parameter store is shared with slot ads.
        mSlotAdManager = SlotAdManager(files, adSelectorDownloader, File(mBaseDir, "ads"),
            this, this, this, mGlobalParametersStore!!, this)
    }

    /**
     * Polls every 100 ms; an interruption is logged and the loop keeps going, so the method
     * returns only once initialization has finished, blocking whichever thread calls it.
     */
    private fun waitForInit() {
        while (!mInitializationDone) {
            try {
                Thread.sleep(100)
                Log.debug("Waiting for init to complete")
            } catch (e: InterruptedException) {
                Log.error(e.toString())
            }
        }
    }

    /**
     * Builds an event whose name is the domain followed by the path elements and whose parameters
     * are passed through; for domain usage and path ["page","open"] the name becomes
     * ["usage","page","open"]. The event gets the current timestamp and goes to the analytics
     * uploader.
     */
    fun addAnalyticsEvent(domain: String, namePath: JSONArray, parameters: JSONObject) {
        Assertions.assertMainThread()
        waitForInit()

        // An empty path is rejected with IllegalArgumentException only after initialization has
        // completed.
        if (namePath.length() == 0) {
            throw IllegalArgumentException("Name path cannot be null or empty")
        }

        val eventObject = JSONObject()
        val nameArray = JSONArray().put(domain)
        try {
            for (i in 0 until namePath.length()) {
                nameArray.put(namePath.get(i))
            }

            eventObject
                .put("name", nameArray)
                .put("parameters", parameters)
        } catch (e: JSONException) {
            // A JSON failure is logged and reported, and the event is dropped instead of thrown.
            Log.error("Cannot create event", e)
            RichieErrorReporting.sendErrorReport(e)
            return
        }

        val event: Event
        try {
            event = Event.createEventWithCurrentTimestamp(eventObject)
        } catch (e: JSONException) {
            Log.error("Cannot create event", e)
            RichieErrorReporting.sendErrorReport(e)
            return
        }

        mAnalyticsUploader!!.addAnalyticsEvent(event)
    }

    /**
     * Same as addAnalyticsEvent with the domain fixed to error.
     */
    override fun addErrorAnalyticsEvent(namePath: JSONArray, parameters: JSONObject) {
        addAnalyticsEvent("error", namePath, parameters)
    }

    override fun addPersistentListener(persistentListener: PersistentListener) {
        Assertions.assertMainThread()
        mPersistentListeners.add(persistentListener)
    }

    override fun addSlotListener(slotListener: SlotListener) {
        Assertions.assertMainThread()
        mSlotListeners.add(slotListener)
    }

    /**
     * Same as addAnalyticsEvent with the domain fixed to usage.
     */
    fun addUsageAnalyticsEvent(namePath: JSONArray, parameters: JSONObject) {
        addAnalyticsEvent("usage", namePath, parameters)
    }

    /**
     * Unlike get and set, this does not wait for initialization.
     */
    fun clearGlobalPersistedParameters() {
        mGlobalParametersStore!!.clear()
    }

    /**
     * Copies the downloaded MRAID script into the ad's folder; for identifier a1 and container /x
     * the target is /x/a1/mraid.js. Returns false when the script has not been downloaded yet or
     * the copy fails.
     */
    override fun copyMraid(identifier: String, containerDir: File): Boolean {
        Log.debug("Copying MRAID...")

        val mraidFile = mMraidFiles!!.getMraidFile()
        val targetFile = File(containerDir, identifier + File.separator + "mraid.js")

        return when {
            !mraidFile.exists() -> {
                Log.warn("Could not find MRAID from ${mraidFile.path}")
                false
            }
            !Helpers.copyFile(mraidFile, targetFile) -> {
                Log.warn("Could not copy MRAID to ${targetFile.path}")
                false
            }
            else -> true
        }
    }

    /**
     * Like the other ad operations below, this waits for initialization, then delegates to
     * AdOperations, logging an error instead of acting when that object is missing.
     */
    override fun deleteAd(identifier: String, containerDir: File) {
        waitForInit()
        val adOperations = mAdOperations
        if (adOperations != null) {
            adOperations.deleteAd(identifier, containerDir)
        } else {
            Log.error("There has been an internal error in initializing AdManager.")
        }
    }

    override fun deleteContainer(containerDir: File) {
        waitForInit()
        val adOperations = mAdOperations
        if (adOperations != null) {
            adOperations.deleteContainer(containerDir)
        } else {
            Log.error("There has been an internal error in initializing AdManager.")
        }
    }

    override fun getAd(identifier: String, containerDir: File): Ad? {
        waitForInit()
        val adOperations = mAdOperations
        return if (adOperations != null) {
            adOperations.getAd(identifier, containerDir)
        } else {
            Log.error("There has been an internal error in initializing AdManager.")
            null
        }
    }

    /**
     * Reads identifiers straight from AdStates rather than through AdOperations.
     */
    override fun getAdIdentifiers(containerDir: File): List<String> {
        waitForInit()
        return mAdStates.getAdIdentifiers(containerDir)
    }

    fun getAppdataNetworking(): IAppdataNetworking? {
        return mAppdataNetworking
    }

    fun getApplicationIdentifier(): String? {
        return mApplicationIdentifier
    }

    override fun getEventProcessor(): RichieMraidEventProcessor? {
        return mEventProcessor
    }

    override fun getExecutor(): Executor {
        return mExecutor
    }

    /**
     * Looks a value up in the persisted parameter store by its JSON path, after initialization.
     */
    fun getGlobalPersistedParameter(jsonPath: String): String? {
        waitForInit()
        return mGlobalParametersStore!!.get(jsonPath)
    }

    fun getNativeRequestQueue(): IUrlDownloadQueue? {
        return mNativeRequestQueue
    }

    /**
     * The token is delivered through the listener, not returned.
     */
    fun getUserToken(listener: IAnalyticsUserTokenDownloader.TokenListener) {
        waitForInit()
        mAnalyticsUploader!!.getUserToken(listener)
    }

    /**
     * A state record alone is not enough: the ad must be in the EXISTS state and its local index
     * file must exist on disk.
     */
    override fun hasLoadedAd(identifier: String, containerDir: File): Boolean {
        waitForInit()
        val ad = mAdStates.getAd(identifier, containerDir)
        return ad != null && ad.state == Ad.State.EXISTS && ad.getLocalIndex().exists()
    }

    /**
     * Invalidates the analytics uploader and deletes the whole base directory, including stored
     * ads, the MRAID script, selector files and the parameter store file.
     */
    fun invalidate() {
        mAnalyticsUploader!!.invalidate()
        Helpers.deleteDirectory(mBaseDir)
    }

    override fun isDownloadingSlotAds(): Boolean {
        // False when slot ads were never enabled, unless the test flag is set.
        return mTesting_isDownloadingSlotAds || mSlotAdManager?.isDownloadingAds() == true
    }

    override fun isLoadingAd(identifier: String, containerDir: File): Boolean {
        waitForInit()
        val adOperations = mAdOperations
        return if (adOperations != null) {
            adOperations.isLoadingAd(identifier, containerDir)
        } else {
            Log.error("There has been an internal error in initializing AdManager.")
            false
        }
    }

    override fun loadAd(identifier: String, url: URL, expectedLength: Long, containerDir: File) {
        waitForInit()
        val adOperations = mAdOperations
        if (adOperations != null) {
            adOperations.loadAd(identifier, url, expectedLength, containerDir)
        } else {
            Log.error("There has been an internal error in initializing AdManager.")
        }
    }

    fun logAdDisplayOpportunityEvent(adSlotLabel: String) {
        Assertions.assertMainThread()
        waitForInit()
        // Logged only when inventory analytics was enabled at construction.
        mAdInventoryAnalytics?.logAdDisplayOpportunityEvent(adSlotLabel)
    }

    /**
     * Must run on the main thread; the first call enables slot ads if the app has not, which also
     * waits for initialization.
     */
    override fun nextFlightForSlot(slotName: String): SlotAdFlight? {
        Assertions.assertMainThread()
        if (mSlotAdManager == null) {
            Log.info("Call setUsesSlotAds() during initialization to initialize slot ads.")
            setUsesSlotAds()
        }

        return mSlotAdManager!!.nextFlightForSlot(slotName)
    }

    // from SlotAdManager.Listener
    override fun onAdAvailable(slotAdFlight: SlotAdFlight?, userInfo: String?) {
        // SlotAdManager may report from any thread, so the event is re-posted to the main thread.
        postAdAvailable(slotAdFlight, userInfo)
    }

    /**
     * No action is needed for this event.
     */
    override fun onAdSelectorInjected() {
    }

    // from SlotAdManager.Listener
    override fun onAllAdsComplete() {
        postAllAdsDownloaded()
    }

    // from ApplicationLifecycle.Callbacks
    override fun onAppToBackground() {
        Log.debug("")
        // The inventory session ends before the uploader pauses, the reverse of the foreground
        // order.
        mAdInventoryAnalytics?.endSession()
        mAnalyticsUploader!!.pause()
    }

    // from ApplicationLifecycle.Callbacks
    override fun onAppToForeground() {
        Log.debug("")
        // Returning to the foreground refreshes remote content first, then resumes uploading and
        // starts a new inventory session.
        refresh()
        mAnalyticsUploader!!.resume()
        mAdInventoryAnalytics?.startSession()
    }

    @Deprecated("Deprecated")
    override fun pageViewDidOccur() {
        // Uses the slot name page.
        pageViewDidOccur("page")
    }

    /**
     * This and the other post methods forward one ad loading event to every persistent listener on
     * the main thread.
     */
    fun postOnDownloadProgress(identifier: String, containerDir: File, downloadedBytes: Long, expectedBytes: Long) {
        mMainThreadHandler.post {
            for (listener in getPersistentListenersCopy()) {
                listener.onDownloadProgress(identifier, containerDir, downloadedBytes, expectedBytes)
            }
        }
    }

    fun postOnDownloadStarted(identifier: String, containerDir: File) {
        mMainThreadHandler.post {
            for (listener in getPersistentListenersCopy()) {
                listener.onDownloadStarted(identifier, containerDir)
            }
        }
    }

    fun postOnLoadFailed(identifier: String, containerDir: File) {
        mMainThreadHandler.post {
            for (listener in getPersistentListenersCopy()) {
                listener.onLoadFailed(identifier, containerDir)
            }
        }
    }

    fun postOnLoadStarted(identifier: String, containerDir: File) {
        mMainThreadHandler.post {
            for (listener in getPersistentListenersCopy()) {
                listener.onLoadStarted(identifier, containerDir)
            }
        }
    }

    fun postOnLoaded(identifier: String, containerDir: File) {
        mMainThreadHandler.post {
            for (listener in getPersistentListenersCopy()) {
                listener.onLoaded(identifier, containerDir)
            }
        }
    }

    fun postOnLocalCopyStarted(identifier: String, containerDir: File) {
        mMainThreadHandler.post {
            for (listener in getPersistentListenersCopy()) {
                listener.onLocalCopyStarted(identifier, containerDir)
            }
        }
    }

    /**
     * Callbacks are attached only when an identifier is given and inventory analytics is enabled;
     * otherwise the view is left untouched.
     */
    override fun registerAdView(adView: AdView, raijaIdentifier: String?) {
        if (raijaIdentifier != null && mAdInventoryAnalytics != null) {
            adView.addViewDidAppearCallback {
                mAdInventoryAnalytics.logAdAppearanceEvent(raijaIdentifier)
            }

            adView.addViewDidDisappearCallback {
                mAdInventoryAnalytics.logAdDisappearanceEvent(raijaIdentifier)
            }
        }
    }

    override fun registerAdViewWithSlotAd(adView: AdView, slotAdFlight: SlotAdFlight) {
        // The flight is marked as used when registered, before the view has appeared.
        slotAdFlight.setUsedInAdView()

        adView.addViewDidAppearCallback {
            // The slot manager must exist when the view reports appearing; display and non-display
            // are both reported with the flight's ad and slot name.
            Assertions.assertTrue(mSlotAdManager != null)
            mSlotAdManager!!.onAdDidDisplay(slotAdFlight.ad, slotAdFlight.slotName)
        }

        adView.addViewDidNotAppearCallback {
            Assertions.assertTrue(mSlotAdManager != null)
            mSlotAdManager!!.onAdDidNotDisplay(slotAdFlight.ad, slotAdFlight.slotName)
        }
    }

    /**
     * Removing a listener that was never added does nothing and logs nothing.
     */
    override fun removePersistentListener(persistentListener: PersistentListener) {
        Assertions.assertMainThread()
        if (mPersistentListeners.contains(persistentListener)) {
            if (mPersistentListeners.remove(persistentListener)) {
                Log.debug("Persistent listener removed.")
            } else {
                Log.warn("Could not remove persistent listener.")
            }
        }
    }

    override fun removeSlotListener(slotListener: SlotListener) {
        Assertions.assertMainThread()
        if (mSlotListeners.contains(slotListener)) {
            if (mSlotListeners.remove(slotListener)) {
                Log.debug("Slot listener removed.")
            } else {
                Log.warn("Could not remove slot listener.")
            }
        }
    }

    fun setGlobalPersistedParameter(jsonPath: String, value: String) {
        waitForInit()
        mGlobalParametersStore!!.set(jsonPath, value)
    }

    /**
     * Main thread only; blocks until initialization finishes, and a second call only logs a
     * warning.
     */
    fun setUsesSlotAds() {
        Assertions.assertMainThread()
        waitForInit()

        if (mSlotAdManager != null) {
            Log.warn("Slot ads have already been enabled.")
            return
        }

        startSlotAdManager()
    }

    @Deprecated("Deprecated")
    override fun pageViewDidOccur(slotName: String) {
        Assertions.assertMainThread()
        if (mSlotAdManager == null) {
            Log.info("Call setUsesSlotAds() during initialization to initialize slot ads.")
            setUsesSlotAds()
        }
        // Passes no user info and false as the last argument, where the two-argument form passes
        // its user info and true.
        mSlotAdManager!!.pageViewDidOccur(slotName, null, false)
    }

    @Deprecated("Deprecated")
    override fun pageViewDidOccur(slotName: String, userInfo: String?) {
        Assertions.assertMainThread()
        if (mSlotAdManager == null) {
            Log.info("Call setUsesSlotAds() during initialization to initialize slot ads.")
            setUsesSlotAds()
        }
        mSlotAdManager!!.pageViewDidOccur(slotName, userInfo, true)
    }

    /**
     * Every callback has an empty default, so a subclass overrides only the events it cares about.
     */
    abstract class PersistentListener {
        open fun onDownloadProgress(identifier: String, containerDir: File, downloadedBytes: Long, expectedBytes: Long) {}
        open fun onDownloadStarted(identifier: String, containerDir: File) {}
        open fun onLoadFailed(identifier: String, containerDir: File) {}
        open fun onLoadStarted(identifier: String, containerDir: File) {}
        open fun onLoaded(identifier: String, containerDir: File) {}
        open fun onLocalCopyStarted(identifier: String, containerDir: File) {}
    }

    /**
     * Receives slot ad events relayed to the main thread.
     */
    interface SlotListener {
        fun onAdAvailable(slotAdFlight: SlotAdFlight?, userInfo: String?)
        fun onAllAdsDownloaded()
    }

    companion object {
        /**
         * Prefix of every endpoint built here: the MRAID manager, the analytics token and event
         * endpoints, and the ad selector script.
         */
        private const val BASE_URL_STRING = "https://appdata.acme.example/"
        private const val AD_SELECTOR_VERSION = 2

        /**
         * JvmOverloads gives Java callers overloads that drop trailing arguments; the defaults are
         * internal storage and inventory analytics enabled.
         */
        @JvmStatic
        @JvmOverloads
        fun create(application: Application, applicationIdentifier: String, dataDirLocation: StorageOption = StorageOption.INTERNAL, isAdInventoryAnalyticsEnabled: Boolean = true): AdManager {
            return create(application, applicationIdentifier, dataDirLocation, AppdataNetworking(application), isAdInventoryAnalyticsEnabled)
        }

        @JvmStatic
        fun create(application: Application, applicationIdentifier: String, isAdInventoryAnalyticsEnabled: Boolean): AdManager {
            return create(application, applicationIdentifier, StorageOption.INTERNAL, isAdInventoryAnalyticsEnabled)
        }

        /**
         * Starts background deletion of data in the other storage location, then resolves the base
         * directory and constructs the manager; the deletion targets a different directory from
         * the one the constructor uses.
         */
        private fun create(application: Application, applicationIdentifier: String, dataDirLocation: StorageOption, appdataNetworking: IAppdataNetworking, isAdInventoryAnalyticsEnabled: Boolean): AdManager {
            checkForExistingDataAndDeleteIfNeeded(application, applicationIdentifier, dataDirLocation)

            val baseDir = baseDirForStorageOption(application, applicationIdentifier, dataDirLocation)

            return AdManager(application, applicationIdentifier, baseDir, appdataNetworking, isAdInventoryAnalyticsEnabled)
        }

        /**
         * The directory is RichieAds- followed by the identifier, under the app files dir or the
         * SD card files dir; for identifier news on internal storage it is
         * filesDir/RichieAds-news. EXTERNAL without an SD card throws IllegalArgumentException.
         */
        private fun baseDirForStorageOption(application: Application, applicationIdentifier: String, storageOption: StorageOption): File {
            return when (storageOption) {
                StorageOption.INTERNAL -> {
                    getRichieAdsDataDir(application.filesDir, applicationIdentifier)
                }
                StorageOption.EXTERNAL -> {
                    getRichieAdsDataDir(StorageOption.sdCardFilesDir(application) ?: throw IllegalArgumentException("SD card not found"), applicationIdentifier)
                }
                else -> {
                    throw IllegalArgumentException("Unknown storage option")
                }
            }
        }

        /**
         * Runs on AsyncTaskRunner, so the caller is not blocked. Choosing INTERNAL checks for
         * leftover data on the SD card and choosing EXTERNAL checks internal storage.
         */
        private fun checkForExistingDataAndDeleteIfNeeded(application: Application, applicationIdentifier: String, dataDirLocation: StorageOption) {
            AsyncTaskRunner.execute {
                val oldDataDirLocation = when (dataDirLocation) {
                    StorageOption.INTERNAL -> {
                        // The SD directory is only tested for presence; without a card there is
                        // nothing to delete and the task ends.
                        StorageOption.sdCardFilesDir(application) ?: let {
                            Log.debug("No SD card in device.")
                            return@execute
                        }
                        StorageOption.EXTERNAL
                    }
                    StorageOption.EXTERNAL -> {
                        StorageOption.INTERNAL
                    }
                    else -> {
                        throw IllegalArgumentException("Invalid data dir location")
                    }
                }

                val oldDataDir = baseDirForStorageOption(application, applicationIdentifier, oldDataDirLocation)

                if (oldDataDir.exists()) {
                    Log.debug("Old data dir found at '$oldDataDir', deleting...")

                    if (Helpers.deleteDirectory(oldDataDir)) {
                        Log.debug("Old data deleted successfully.")
                    } else {
                        Log.debug("Deleting old data failed.")
                    }
                }
            }
        }

        /**
         * The legacy location is RichieData under the app cache dir.
         */
        private fun getLegacyRichieDataDir(context: Context): File {
            return File(context.cacheDir, "RichieData")
        }

        private fun getRichieAdsDataDir(baseDir: File, applicationIdentifier: String): File {
            return File(baseDir, "RichieAds-$applicationIdentifier")
        }

        /**
         * Moves the legacy directory into place by renaming it, then passes both paths to
         * AdDiskMapper so slot ad container directories are migrated too; a failed rename is only
         * logged.
         */
        private fun migrateLegacyDataDir(context: Context, destinationDir: File) {
            if (destinationDir.exists()) {
                /* Nothing to do here, the new dir was already created and we obviously don't want
                   to touch it. */
                Log.debug("Destination dir already exists, no need to migrate.")
                return
            }
            // Detected by absolute path prefix; when no SD card is present the comparison is false
            // and migration proceeds.
            if (StorageOption.sdCardFilesDir(context)?.absolutePath?.let { destinationDir.absolutePath.startsWith(it) } == true) {
                /* Destination is on SD card, we don't want to touch that, old data lives on internal storage
                   so there's nothing to migrate. */
                Log.warn("Destination dir is on SD card, not migrating.")
                return
            }
            val legacyDir = getLegacyRichieDataDir(context)
            if (!legacyDir.exists()) {
                /* If the legacy dir doesn't exist, there's nothing to move. */
                Log.debug("Legacy data dir doesn't exist, no need to migrate.")
                return
            }
            val success = legacyDir.renameTo(destinationDir)
            if (success) {
                AdDiskMapper.migrateSlotAdContainerDirs(legacyDir, destinationDir)
                Log.debug("Migration successful.")
            } else {
                Log.error("Could not move old data directory.")
            }
        }

        /**
         * Deletes the data directory for the given location, the legacy directory and the
         * analytics event database, logging each failure. Exceptions are logged instead of thrown;
         * for example, EXTERNAL without an SD card throws in baseDirForStorageOption, which also
         * skips the legacy and database deletion.
         */
        @JvmStatic
        fun reset(application: Application, dataLocation: StorageOption, appIdentifier: String) {
            Log.info("Deleting all Acme Ads content.")

            try {
                val newDataDir = baseDirForStorageOption(application, appIdentifier, dataLocation)
                if (Helpers.deleteDirectory(newDataDir)) {
                    Log.debug("Data dir deleted.")
                } else {
                    Log.warn("Could not delete data dir.")
                }

                val legacyDir = getLegacyRichieDataDir(application)
                if (Helpers.deleteDirectory(legacyDir)) {
                    Log.debug("Legacy data dir deleted.")
                } else {
                    Log.warn("Could not delete legacy data dir.")
                }

                AnalyticsEventDatabaseHelper.deleteDatabase(application, appIdentifier)

            } catch (e: Exception) {
                Log.error(e)
            }
        }

        @JvmStatic
        fun getPlaceholderImage(identifier: String, containerDir: File, portrait: Boolean): Bitmap? {
            return PlaceholderImages.getPlaceholderImage(identifier, containerDir, portrait)
        }

        @JvmStatic
        fun getRectForDrawingPlaceholderImage(placeholderImage: Bitmap, targetRect: Rect): Rect? {
            return PlaceholderImages.getRectForDrawingPlaceholderImage(placeholderImage, targetRect)
        }

        @JvmStatic
        fun getPlaceholderImage(slotAdFlight: SlotAdFlight, portrait: Boolean): Bitmap? {
            // Uses the identifier and container directory of the flight's ad.
            return getPlaceholderImage(slotAdFlight.ad.identifier, slotAdFlight.ad.containerDir, portrait)
        }
    }
}
