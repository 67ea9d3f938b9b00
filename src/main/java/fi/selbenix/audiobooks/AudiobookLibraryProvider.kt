/*
 * Builds the audiobook library's object graph once at startup and hands the shared pieces to
 * Provider, so code outside this object can look them up. initializeLibrary wipes any legacy
 * library, creates the download queue, executors and stores, and passes them down into TrackStore,
 * MediaItemProvider and finally AudiobookLibrary. Startup progress goes out through a replaying
 * subject, so a subscriber that arrives late still sees a LibraryDeleted event and the completion.
 * The finished library is kept in `library`, which is set only here.
 */
package fi.selbenix.audiobooks

import android.annotation.SuppressLint
import android.content.Context

import com.google.android.exoplayer2.upstream.cache.CacheDataSource

import fi.selbenix.ads.AdManager
import fi.selbenix.books.AdsPrivateApi
import fi.selbenix.common.DebugUtils
import fi.selbenix.common.ExecutorPool
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.urldownload.URLDownloadQueue
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.schedulers.Schedulers
import fi.selbenix.rxjava.subjects.ReplaySubject

import java.io.File
import java.util.concurrent.Executors

object AudiobookLibraryProvider {
    @SuppressLint("StaticFieldLeak")
    var library: AudiobookLibrary? = null
        /**
         * Stays null until initializeLibrary has run; the setter is private, so that method is the
         * only writer.
         */
        private set

    /**
     * A replaying subject hands every past event and the completion to later subscribers, so they
     * need not subscribe before startup runs.
     */
    private val startupEventPublisher = ReplaySubject.create<StartupEvent>()
    val startupEvent: Observable<StartupEvent> = startupEventPublisher

    fun initializeLibrary(context: Context, adManager: AdManager, tokenProvider: TokenProvider, externalUrlProvider: ExternalUrlProvider, libraryLocation: File = context.filesDir): AudiobookLibrary {
        Provider.tokenProvider.set(tokenProvider)
        DimensionProvider.configure(context)

        val audiobooksDirectory = FileProvider.audiobooksDirectory(libraryLocation)

        // The directory listing is printed only when the log level is 5 or higher.
        if (Log.level >= 5) {
            DebugUtils.printContentsOfDirectory(audiobooksDirectory)
        }

        // A library in the legacy location is incompatible and gets wiped
        val oldAudiobooksDirectory = FileProvider.legacyAudiobooksDirectory(libraryLocation)
        if (oldAudiobooksDirectory.exists()) {
            Log.debug {
                "Incompatible audiobook library detected, deleting everything..."
            }

            Helpers.deleteDirectory(oldAudiobooksDirectory)
            // This is emitted before completion, so subscribers see LibraryDeleted first and the
            // completion after it.
            startupEventPublisher.onNext(StartupEvent.LibraryDeleted)
        }

        val appdataNetworking = AdsPrivateApi.getAppdataNetworking(adManager)
        val downloadQueue = URLDownloadQueue("fi.selbenix.audiobooks.downloads", context, appdataNetworking).apply {
            // Queued URL downloads run one at a time.
            setMaxConcurrentDownloads(1)
        }
        val uiExecutor = ExecutorPool.uiExecutor
        val fsExecutor = ExecutorPool.fsExecutor
        val cpuExecutor = ExecutorPool.cpuExecutor
        // DRM work runs on its own dedicated thread, which is created anew on each call rather
        // than taken from the shared pools.
        val drmExecutor = Executors.newSingleThreadExecutor()
        val trackDownloadTempDirectory = FileProvider.downloadTempDirectory(libraryLocation)
        val coverImageDirectory = FileProvider.coverImageDirectory(libraryLocation)
        // Cover downloads share the track download temp directory and the same single-slot
        // download queue.
        val coverImageStore = CoverImageStore(coverImageDirectory, trackDownloadTempDirectory, downloadQueue).also {
            Provider.coverImageStore.set(it)
        }

        // The one upstream data source factory returned here is reused by the DRM session factory,
        // the offline license store and the playback cache factory.
        val (downloadManager, upstreamDataSourceFactory, cache) = DownloadManagerFactory.create(
            context,
            FileProvider.trackContentsDirectory(libraryLocation),
        )
        val drmSessionManagerFactory = DrmSessionManagerFactory(externalUrlProvider, upstreamDataSourceFactory)
        Provider.drmSessionManagerFactory.set(drmSessionManagerFactory)

        val protectedUrlFetch = ProtectedUrlFetch(tokenProvider, downloadQueue)
        val licenseDirectory = FileProvider.licenseDirectory(libraryLocation)
        val offlineLicenseStore = OfflineLicenseStore(
            licenseDirectory,
            upstreamDataSourceFactory,
            drmSessionManagerFactory,
            tokenProvider,
            drmExecutor,
            uiExecutor,
        ).also {
            Provider.offlineLicenseStore.set(it)
        }
        val offlineTrackManager = OfflineTrackManager(
            downloadManager,
            protectedUrlFetch,
            offlineLicenseStore,
            Schedulers.from(uiExecutor),
        )
        // Playback reads cached track contents and falls back to the upstream source on a miss.
        // With no write sink, reads never add to the cache.
        CacheDataSource.Factory().apply {
            setCache(cache)
            setUpstreamDataSourceFactory(upstreamDataSourceFactory)
            setCacheWriteDataSinkFactory(null)
        }.also {
            Provider.cacheDataSourceFactory.set(it)
        }

        // TrackStates needs the download index and offlineTrackManager's events, so
        // offlineTrackManager must be built before this step.
        val trackStates = TrackStates(
            downloadManager.downloadIndex,
            offlineTrackManager.getOfflineTrackEvents()
        )
        val trackMetadataContentsDirectory = FileProvider.trackMetadataContentsDirectory(libraryLocation)
        val albumMetadataContentsDirectory = FileProvider.albumMetadataContentsDirectory(libraryLocation)
        val trackMetadataStore = TrackMetadataStore(
            trackMetadataContentsDirectory,
            albumMetadataContentsDirectory,
            fsExecutor
        )
        val trackStore = TrackStore(trackStates, trackMetadataStore, coverImageStore, offlineTrackManager)
        val mediaItemProvider = MediaItemProvider(
            trackStore,
            downloadManager.downloadIndex,
            protectedUrlFetch,
            offlineLicenseStore,
            cpuExecutor,
        )
        Provider.mediaItemProvider.set(
            mediaItemProvider
        )
        val audiobookFactory = AudiobookFactory(trackStore, coverImageStore)
        val audiobookLibrary = AudiobookLibrary(
            audiobooksDirectory,
            audiobookFactory,
            fsExecutor,
            uiExecutor,
            context,
            trackStore
        )
        audiobookLibrary.addPlayerAnalyticsEventListener(BillingAnalyticsLogger(adManager))

        NotificationUtils.configureNotificationChannel(context)
        PlayingNotificationBuilder.configure(uiExecutor, cpuExecutor)
        // A resource flag decides whether the blurred cover background is configured.
        if (context.resources.getBoolean(R.bool.audiobooks_blurred_background_cover_enabled)) {
            Blur.configure(uiExecutor, cpuExecutor)
        }

        // The library is assigned before completion is signalled, so a subscriber reacting to
        // completion reads a non-null `library`.
        library = audiobookLibrary
        startupEventPublisher.onComplete()
        return audiobookLibrary
    }

}
