/*
 * Builds one IssueCatalog and hands it to every provider, the presenter and, once configured, the
 * sync, entitlements, analytics and downloader singletons, so all of them see the same loaded
 * issues. The constructor and init only set up the catalog, the providers and the global holders;
 * nothing is fetched until initialize runs. initialize downloads the app config and, the first
 * time a config with an issue list URL is found, calls configure to set up the singletons, then
 * reloads the catalog on the main executor. updateFeed works only after that: it queues its
 * completion, and the sync broadcaster built in configure calls every queued completion when the
 * sync ends.
 */
package fi.selbenix.editions

import android.content.ContentValues
import android.content.Context
import android.preference.PreferenceManager
import android.view.WindowManager
import fi.selbenix.ads.AdManager
import fi.selbenix.common.ExecutorPool
import fi.selbenix.common.Log
import fi.selbenix.common.StorageOption
import fi.selbenix.common.appconfig.Appconfig
import fi.selbenix.common.appconfig.AppconfigDownload
import fi.selbenix.common.appconfig.AppconfigHolder
import fi.selbenix.common.appconfig.UrlProvider
import fi.selbenix.common.networking.NetworkStateProvider
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.editions.internal.DownloadedEditionsManagerImpl
import fi.selbenix.editions.internal.DownloadedEditionsProviderImpl
import fi.selbenix.editions.internal.EditionCoverUrlProviderImpl
import fi.selbenix.editions.internal.EditionPresenterImpl
import fi.selbenix.editions.internal.ads.AdManagerHolder
import fi.selbenix.editions.internal.catalog.IssueCatalog
import fi.selbenix.editions.internal.entitlements.DistEntitlementsInitializer
import fi.selbenix.editions.internal.entitlements.JwtProvider
import fi.selbenix.editions.internal.event.AnalyticsEventWriter
import fi.selbenix.editions.internal.event.EventWriter
import fi.selbenix.editions.internal.io.AllIssuesLoader
import fi.selbenix.editions.internal.io.DistUrlProvider
import fi.selbenix.editions.internal.model.IssuesEtagStore
import fi.selbenix.editions.internal.model.IssuesHashStore
import fi.selbenix.editions.internal.model.IssuesJsonAlertConfigurationStore
import fi.selbenix.editions.internal.model.ProductAccessInformationProvider
import fi.selbenix.editions.internal.model.PublisherDataStore
import fi.selbenix.editions.internal.provider.SingleListProvider
import fi.selbenix.editions.internal.service.IssueDownloader
import fi.selbenix.editions.internal.service.LibrarySyncHolder
import fi.selbenix.editions.internal.service.SyncBroadcaster
import fi.selbenix.editions.internal.util.DataStorage
import fi.selbenix.editions.internal.util.LocaleContext
import fi.selbenix.editions.internal.util.LocaleContextHolder
import fi.selbenix.maggio.reader.Maggio
import java.util.Date
import java.util.UUID

/**
 * Entry point of the editions: the e-paper catalog of the app's feed, its downloads and opening
 * them in the reader. [initialize] loads the app config and sets everything up; the providers can
 * be used once it reports success.
 */
class Editions(
    private val appId: String,
    private val tokenProvider: TokenProvider,
    private val analyticsListener: AnalyticsListener,
    context: Context,
    private val adManager: AdManager,
    private val config: EditionsConfiguration,
) {
    /**
     * The application context keeps the long-lived singletons configured below from holding on to
     * an Activity.
     */
    private val context = context.applicationContext
    /**
     * These preferences back the etag, hash, publisher and alert stores and the stored
     * "maggio-token" read in configure.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(this.context)
    private val mainExecutor = ExecutorPool.uiExecutor
    /**
     * Handed to the loader, the sync, the entitlements and the deletions for their background
     * work.
     */
    private val backgroundExecutor = ExecutorPool.fsExecutor
    /**
     * Every store and file path is resolved through the { storageOption } lambdas, so all editions
     * data goes to internal storage.
     */
    private val storageOption = StorageOption.INTERNAL
    /**
     * Construction fails with IllegalStateException when the ad manager has no networking; this
     * one networking object fetches the app config, the issue list and the entitlements.
     */
    private val appdataNetworking = checkNotNull(adManager.getAppdataNetworking()) { "AdManager has no networking" }

    /**
     * The catalog shared by all providers below; the loader's last callback only logs a feed that
     * cannot be parsed.
     */
    private val issueCatalog = IssueCatalog(
        AllIssuesLoader(this.context, mainExecutor, backgroundExecutor, { storageOption }, {
            Log.error("Editions feed could not be parsed")
        })
    )
    /**
     * Completions of updateFeed calls still waiting for the sync to end; broadcastEndSync drains
     * them all at once.
     */
    private val feedCompletions = mutableListOf<(Boolean) -> Unit>()
    /**
     * Set once configure has run with a usable config and never reset, so configure runs at most
     * once per instance.
     */
    private var initialized = false

    val editionPresenter: EditionPresenter
    /**
     * These providers only read the shared catalog, so they reflect whatever the last updateIssues
     * loaded.
     */
    val downloadedEditionsProvider: DownloadedEditionsProvider = DownloadedEditionsProviderImpl(issueCatalog)
    val downloadedEditionsManager: DownloadedEditionsManager =
        DownloadedEditionsManagerImpl(this.context, issueCatalog, mainExecutor, backgroundExecutor)
    val editionCoverUrlProvider: EditionCoverUrlProvider = EditionCoverUrlProviderImpl(issueCatalog)
    /**
     * A missing name becomes "" and a missing date becomes Date(0), the epoch; an id absent from
     * the catalog gives null.
     */
    val editionDisplayInfoProvider = object : EditionDisplayInfoProvider {
        override fun displayInfoForEdition(editionId: UUID): EditionDisplayInfo? =
            issueCatalog.issue(editionId)?.let {
                EditionDisplayInfo(
                    it.remoteIssue.coverImageSize, it.name ?: "", it.remoteIssue.description,
                    it.date ?: Date(0), it.markProcessed, it.isAvailableFree
                )
            }
    }
    val editionProductsProvider = object : EditionProductsProvider {
        override fun productTagForEdition(editionId: UUID): String? = issueCatalog.issue(editionId)?.productTag
    }

    init {
        // Set before the downloader is first used: it reads the locale context once.
        LocaleContextHolder.setLocaleContext(LocaleContext(this.context))
        // Set before anything asks for it, since AdManagerHolder.adManager() throws until then.
        AdManagerHolder.setAdManager(adManager)
        ProductAccessInformationProvider.INSTANCE.configure(this.context)
        // Built last, once the holders above are set.
        editionPresenter = EditionPresenterImpl(this.context, issueCatalog, downloadedEditionsProvider)
    }

    /**
     * Fetches the app config (the stored one serves when offline) and sets up the catalog, the
     * downloads and the entitlements. completion tells whether the editions can be used.
     */
    fun initialize(completion: (Boolean) -> Unit) {
        // Both are configured before the download, whose URL comes from UrlProvider and whose
        // result is read back from AppconfigHolder.
        UrlProvider.configure(context, appId)
        AppconfigHolder.configure(context)
        AppconfigDownload(
            UrlProvider.appconfigUrl, appdataNetworking, appdataNetworking, preferences,
            NetworkStateProvider(context, false)
        ).download {
            val appconfig = AppconfigHolder.appconfig
            val listUrl = appconfig?.editionsIssueListUrl
            // Without a config or an issue list URL nothing is configured and initialized stays
            // false, so a later initialize call can still succeed.
            if (appconfig != null && listUrl != null) {
                // Guards against configuring the singletons twice when initialize is called again;
                // later calls only reload the catalog.
                if (!initialized) configure(appconfig, listUrl.toString())
                initialized = true
            }
            // The catalog is reloaded even when configuration failed, and completion gets
            // initialized rather than the load result: with a config present but an unreadable
            // feed file, completion(true) is called and the earlier issues are kept.
            mainExecutor.execute { issueCatalog.updateIssues { completion(initialized) } }
        }
    }

    /**
     * Downloads the feed and reloads the catalog; completion tells whether that succeeded.
     */
    fun updateFeed(completion: (Boolean) -> Unit) {
        // Fails at once before initialize has succeeded, because LibrarySyncHolder is only
        // configured in configure.
        if (!initialized) {
            completion(false)
            return
        }
        // Queued rather than called directly: when two calls overlap, both are answered by the
        // next end-of-sync broadcast.
        feedCompletions += completion
        LibrarySyncHolder.librarySync().syncIssues()
    }

    private fun configure(appconfig: Appconfig, listUrl: String) {
        // The service name comes from the config, falling back to the app id.
        DistUrlProvider.configure(appconfig.serverName ?: appId)
        // One etag store is shared by the sync and the list provider so that both read and write
        // the same etag.
        val etagStore = IssuesEtagStore(preferences)
        LibrarySyncHolder.configure(
            context, issueCatalog,
            object : SyncBroadcaster {
                override fun broadcastStartSync(requestCode: Int) {}

                override fun broadcastEndSync(requestCode: Int, success: Boolean) {
                    // The list is copied and cleared before the calls, so a completion that calls
                    // updateFeed again queues for the next sync instead of being answered now.
                    val completions = feedCompletions.toList()
                    feedCompletions.clear()
                    completions.forEach { it(success) }
                }
            },
            { true }, { true }, etagStore, { storageOption },
            { message, throwable -> Log.error(message, throwable) },
            null, backgroundExecutor,
            {
                // The factory for the single issue-list provider of listUrl, which keeps the feed
                // in the issues JSON file on internal storage.
                SingleListProvider(listUrl, appdataNetworking, etagStore, IssuesHashStore(preferences), backgroundExecutor) {
                    DataStorage.issuesJsonFile(context, storageOption)
                }
            }
        )

        // Turns the entitlement layer's token needs into TokenProvider requests, each tagged as
        // triggered by an edition download.
        val jwtProvider = object : JwtProvider {
            override fun provideValidJwt(issueId: UUID?, completion: (String?, Exception?) -> Unit) {
                tokenProvider.token(TokenProvider.RequestReason.NoToken(issueId), TokenProvider.TokenRequestTrigger.EDITION_DOWNLOAD) {
                    // A null token is turned into a "No token" exception so that the caller always
                    // gets either a token or an error.
                    completion(it, if (it == null) Exception("No token") else null)
                }
            }

            override fun jwtHasExpiredOrIsInvalid() {
                // The answer is ignored; only the request with its reason is passed on.
                tokenProvider.token(TokenProvider.RequestReason.NoAccess, TokenProvider.TokenRequestTrigger.EDITION_DOWNLOAD) {}
            }

            override fun jwtDoesNotProvideEntitlements(issueId: UUID?) {
                tokenProvider.token(TokenProvider.RequestReason.NoEntitlements(issueId), TokenProvider.TokenRequestTrigger.EDITION_DOWNLOAD) {}
            }
        }
        // Entitlements come from the user's token; download info from the editions service when
        // the app config names one.
        DistEntitlementsInitializer.configure(
            PublisherDataStore(preferences), IssuesJsonAlertConfigurationStore(preferences),
            { "" }, { preferences.getString("maggio-token", null) ?: "" },
            null, null, null, null, null,
            appdataNetworking, jwtProvider, preferences, context, mainExecutor, backgroundExecutor,
            appconfig.editionsIssueMetadataUrl, false
        )

        // Only two reader events are forwarded, matched by their exact names; any other event
        // returns from the lambda and is dropped.
        AnalyticsEventWriter.INSTANCE.configure(true, EventWriter { event ->
            val id = when (event.name) {
                "Did navigate to page" -> AnalyticsEventId.EVENT_DID_NAVIGATE_TO_PAGE
                "Did destroy reading activity" -> AnalyticsEventId.EVENT_DID_DESTROY_READING_ACTIVITY
                else -> return@EventWriter
            }
            val attributes = event.attributes
            // Copies the attributes into a string map, skipping null values; null attributes give
            // an empty map.
            val parameters = (0 until (attributes?.size() ?: 0)).mapNotNull { i ->
                attributes?.valueAt(i)?.let { attributes.keyAt(i) to it.toString() }
            }.toMap()
            analyticsListener.onAnalyticsEvent(AnalyticsEvent(id, parameters, event.activity))
        }, issueCatalog)

        // Downloads run with debug and preview off, the zoom limit from EditionsConfiguration and
        // the encryption key and IV from the app config.
        IssueDownloader.INSTANCE.configure(
            context, storageOption, issueCatalog,
            object : IssueDownloader.ConfigProvider {
                override fun isDebug() = false
                override fun isPreview() = false
                override fun issueMaxZoomFactor() = config.maxZoomFactor
                override fun dataEncryptionIv() = appconfig.iv
                override fun dataEncryptionKey() = appconfig.key
            },
            object : IssueDownloader.EventListener {
                // The downloader's events are ignored here; IssueDownloadCoordinator follows each
                // download through broadcasts and its per-download callbacks instead.
                override fun onDownloadBegan(values: ContentValues) {}
                override fun onDownloadResumed(values: ContentValues) {}
                override fun onDownloadFailed(values: ContentValues) {}
                override fun onDownloadCancelled(values: ContentValues) {}
                override fun onDownloadCompleted(values: ContentValues, timeElapsed: Long) {}
                override fun onDownloadedIssueIsReadyToRead(values: ContentValues) {}
                override fun onProcessingResumed(values: ContentValues) {}
                override fun onProcessingStopped(values: ContentValues) {}
                override fun onProcessingCompleted(values: ContentValues) {}
            },
            { message, throwable -> Log.error(message, throwable) },
            {
                // The reader is configured only when getInstance throws, so an instance that is
                // already configured is left as it is.
                if (runCatching { Maggio.getInstance() }.isFailure) {
                    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    // defaultDisplay is deprecated, hence the suppression.
                    @Suppress("DEPRECATION")
                    Maggio.configureInstance(adManager, windowManager.defaultDisplay, context)
                }
            }
        )
    }
}
