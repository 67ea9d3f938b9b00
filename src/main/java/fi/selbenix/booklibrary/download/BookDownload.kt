/*
 * Runs one download of an e-book, an audiobook-style item or an edition, and reports its progress
 * and outcome through a single Listener. For e-books and audiobooks, BookDownloadInfoDownload
 * first fetches a DownloadInfo. Its callback may swap the item through onVersionUpdated and then
 * hands the info to a kind-specific starter. That starter attaches an EpubListener or subscribes
 * an AudiobookEventConsumer, which relay later state changes. Editions go straight to the Editions
 * presenter, with one retry after a feed update when the presenter returns no handle. cancel
 * silences late info callbacks and stops loading, while dispose only drops the audiobook event
 * subscription, so a caller that wants to detach completely needs both.
 */
package fi.selbenix.booklibrary.download

import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.audiobooks.ItemMetadata
import fi.selbenix.booklibrary.Edition
import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.booklibrary.feed.DownloadInfo
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.books.Book
import fi.selbenix.common.DebugUtils
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.RAssert
import fi.selbenix.common.interfaces.Cancelable
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.editions.DownloadProgressListener
import fi.selbenix.editions.Editions
import fi.selbenix.rxjava.disposables.Disposable
import java.net.URL
import java.util.UUID

/**
 * Coordinates downloading of e-books, audiobooks, music albums, playlists and editions. For e-books and
 * audiobooks does the following:
 *   1. Downloads [DownloadInfo] (which contains download URLs amongst other things).
 *   2. Replaces the book through [Listener.onVersionUpdated] if its version differs from the one in the
 *      information downloaded in step 1.
 *   3. Starts downloading the encrypted content.
 */
class BookDownload(
    private val guid: Guid,
    private val kind: MediaKind,

    /**
     * Download requirements, exactly what gets required depends on the [MediaKind]. For example if the kind
     * is [MediaKind.BOOK] then there's no reason to provide [DownloadRequirements.albumPrefixUrl] or
     * [DownloadRequirements.playlistPrefixUrl].
     */
    private val downloadRequirements: DownloadRequirements,

    /**
     * Whether the content is freely available.
     */
    private val isFreelyAvailable: Boolean,

    /** The e-book to download. */
    private var epub: Book? = null,

    /** The audiobook, album or playlist to download. */
    private var audiobook: Audiobook? = null,

    /** Whether to download the whole audiobook instead of only what's needed to present it. */
    internal var downloadFullAudiobook: Boolean = true,

    /** The edition to download, requires [editions]. */
    private val edition: Edition? = null,

    private val editions: Editions? = null,

    private val listener: Listener
) {
    /**
     * Event subscription created once the audio items have been validated; it is released by
     * dispose, not by cancel.
     */
    private var audiobookDisposable: Disposable? = null

    /**
     * Handle for the running edition download. Each terminal edition callback and cancel clear it,
     * so a later cancel does not reach a download that has already finished.
     */
    private var downloadingEdition: Cancelable? = null

    /**
     * Edition progress that callers can read. It is null before an edition download starts and
     * after it ends, and it holds progress -1 with zero bytes between the will-start callback and
     * the first progress report.
     */
    var editionLoadingState: Edition.LoadingState? = null
        private set

    /**
     * Set on cancel so that download info callbacks arriving afterwards are ignored.
     */
    private var isCancelled = false

    /**
     * Worked through, only an epub gives false xor true xor false, which is true, while passing
     * nothing gives false and construction throws IllegalStateException. An edition without
     * editions counts as no edition here.
     */
    init {
        // Exactly one of the e-book, the audiobook or the edition with its editions must be given
        check((edition != null && editions != null) xor (epub != null) xor (audiobook != null))
    }

    /**
     * Adapts the presenter's callbacks to the listener and keeps editionLoadingState in step with
     * them. A null return means the presenter started nothing, which startDownloadingEdition
     * answers with a feed refresh and a retry.
     */
    private fun downloadEdition(editions: Editions, edition: Edition, listener: Listener): Cancelable? {
        return editions.editionPresenter.downloadEdition(edition.uuid, object : DownloadProgressListener {
            override fun editionWillStartDownload(editionId: UUID) {
                listener.onDownloadWillStart()
                editionLoadingState = Edition.LoadingState(
                    -1.0f, 0, 0, false
                )
            }

            override fun editionDownloadProgress(
                editionId: UUID,
                progress: Float,
                isPreparingForPresentation: Boolean,
                downloadedBytes: Long,
                totalBytes: Long
            ) {
                editionLoadingState = Edition.LoadingState(
                    progress, downloadedBytes, totalBytes, isPreparingForPresentation
                )
                listener.onDownloadProgress()
            }

            override fun editionDidDownload(editionId: UUID) {
                downloadingEdition = null
                editionLoadingState = null
                listener.onDownloadCompleted()
            }

            override fun editionDidFailDownload(editionId: UUID, e: Exception?) {
                downloadingEdition = null
                editionLoadingState = null
                listener.onDownloadFailed(FailureReason.BookDownloadFailed)
            }

            override fun editionDidFailWithNoEntitlements(editionId: UUID?) {
                downloadingEdition = null
                editionLoadingState = null
                listener.onDownloadFailed(FailureReason.NoEntitlements)
            }
        })
    }

    /**
     * Starts each target that is non-null; when the constructor check is met by a single target,
     * only one branch runs.
     */
    fun startDownload() {
        epub?.let {
            startDownloadingEpub(guid, kind, it, listener)
        }
        audiobook?.let {
            startDownloadingAudiobook(guid, kind, it, listener)
        }
        edition?.let {
            startDownloadingEdition(it, listener)
        }
    }

    /**
     * The flag is set first so that download info responses arriving afterwards are dropped.
     * E-book and audiobook loading is stopped only when the item reports a loading state, and the
     * edition is cancelled through its handle. The audiobook event subscription stays active until
     * dispose.
     */
    fun cancel() {
        isCancelled = true
        if (epub?.loadingState != null) {
            epub?.stopLoading()
        }
        if (audiobook?.loadingState != null) {
            audiobook?.stopLoading(false)
        }
        downloadingEdition?.cancel()
        downloadingEdition = null
    }

    fun dispose() {
        audiobookDisposable?.dispose()
    }

    /**
     * Tries the presenter once, and if it returns no handle, refreshes the feed and tries once
     * more. A second null is reported as missing metadata.
     */
    private fun startDownloadingEdition(edition: Edition, listener: Listener) {
        // Covers an edition passed without an Editions instance, which the constructor check does
        // not treat as an edition.
        if (editions == null) {
            listener.onDownloadFailed(FailureReason.Other)
            return
        }
        var download = downloadEdition(editions, edition, listener)

        if (download != null) {
            downloadingEdition = download
            return
        }

        editions.updateFeed {
            // A cancel made before the feed update calls back must keep the retry from starting a
            // download.
            if (isCancelled) return@updateFeed
            download = downloadEdition(editions, edition, listener)
            downloadingEdition = download

            if (download == null) {
                listener.onDownloadFailed(FailureReason.MissingMetadata("Edition not found or already downloaded"))
            }
        }
    }

    /**
     * Requests the download info for the guid. On success it may swap in the listener's newer
     * book, announces the book through onDownloadDidStart and passes the info to the overload that
     * starts the encrypted download. onDownloadWillStart is sent only after the request has been
     * issued, not before it.
     */
    private fun startDownloadingEpub(guid: Guid, kind: MediaKind, epub: Book, listener: Listener) {
        val downloadInfoDownload = BookDownloadInfoDownload(downloadRequirements)
        downloadInfoDownload.downloadInfoForGuid(
            guid,
            kind,
            isFreelyAvailable,
            object : BookDownloadInfoDownload.Listener {
                override fun onDownloadCompleted(downloadInfo: DownloadInfo, token: String?) {
                    if (isCancelled) return
                    // When the versions differ, the replacement is also stored as the field, so
                    // that a later cancel stops the new object rather than the old one.
                    val book = updateEpubIfNeeded(epub, downloadInfo, listener)
                            ?.also { this@BookDownload.epub = it }
                            ?: epub

                    listener.onDownloadDidStart(book)
                    startDownloadingEpub(book, guid, downloadInfo, listener)
                }

                override fun onDownloadFailed(failureReason: FailureReason) {
                    if (isCancelled) return
                    listener.onDownloadFailed(failureReason)
                }
            })
        listener.onDownloadWillStart()
    }

    /**
     * Same flow as for e-books, except that the token returned with the download info is passed on
     * to the audiobook's own download.
     */
    private fun startDownloadingAudiobook(guid: Guid, kind: MediaKind, audiobook: Audiobook, listener: Listener) {
        val downloadInfoDownload = BookDownloadInfoDownload(downloadRequirements)
        downloadInfoDownload.downloadInfoForGuid(
            guid,
            kind,
            isFreelyAvailable,
            object : BookDownloadInfoDownload.Listener {
                override fun onDownloadCompleted(downloadInfo: DownloadInfo, token: String?) {
                    if (isCancelled) return

                    // Storing the replacement keeps cancel pointed at the audiobook that is
                    // actually downloading.
                    val book = updateAudiobookIfNeeded(audiobook, downloadInfo, listener)
                            ?.also { this@BookDownload.audiobook = it }
                            ?: audiobook

                    listener.onDownloadDidStart(book)
                    startDownloadingAudiobook(book, guid, downloadInfo, token, listener)
                }

                override fun onDownloadFailed(failureReason: FailureReason) {
                    if (isCancelled) return
                    listener.onDownloadFailed(failureReason)
                }
            }
        )
        listener.onDownloadWillStart()
    }

    /**
     * Returns the listener's replacement only when a local version exists and differs from the
     * server's; otherwise it returns null so the caller keeps the current audiobook. The local
     * version goes through toInt before the comparison, so local 3 against downloadInfo.version 4
     * replaces the audiobook, while a null local version never does. The cast throws
     * ClassCastException if the listener returns anything other than an Audiobook.
     */
    private fun updateAudiobookIfNeeded(audiobook: Audiobook, downloadInfo: DownloadInfo, listener: Listener): Audiobook? {
        val version = audiobook.version
        if (version != null && version.toInt() != downloadInfo.version) {
            Log.debug(UpdatedAudiobookMessage(downloadInfo, audiobook, listener))
            return listener.onVersionUpdated(audiobook) as Audiobook
        }

        return null
    }

    /**
     * Same rule as for audiobooks, but the versions are compared directly; a null local version
     * keeps the current book, and the cast requires the listener to return a Book.
     */
    private fun updateEpubIfNeeded(epub: Book, downloadInfo: DownloadInfo, listener: Listener): Book? {
        if (epub.version != null && epub.version != downloadInfo.version) {
            Log.debug(UpdatedEpubMessage(downloadInfo, epub, listener))
            return listener.onVersionUpdated(epub) as Book
        }

        return null
    }

    /**
     * Validates the audio items and subscribes to audiobook events. It writes metadata for a
     * freshly created audiobook, and only when the full audiobook is wanted does it start or
     * resume the download according to the disk state. With downloadFullAudiobook false nothing
     * more is started here, and completion comes from AudiobookEventConsumer once the audiobook
     * becomes presentable.
     */
    private fun startDownloadingAudiobook(
        audiobook: Audiobook,
        guid: Guid,
        downloadInfo: DownloadInfo,
        token: String?,
        listener: Listener
    ) {
        val audioItems = downloadInfo.audioItems
        if (audioItems == null || audioItems.isEmpty()) {
            listener.onDownloadFailed(FailureReason.MissingMetadata("No audio items received"))
            return
        }

        // Items without a guid or an audio asset are dropped, while title and artist are passed on
        // unchanged.
        val metadata = audioItems.mapNotNull { audioItem ->
            val guid = audioItem.guid
            val audioAsset = audioItem.audioAsset

            if (guid == null || audioAsset == null) {
                null
            } else {
                ItemMetadata(
                    audioItem.title,
                    audioItem.artist,
                    guid,
                    audioAsset
                )
            }
        }

        // A single dropped item fails the whole download. For example, with 5 items received and
        // one missing its asset, metadata holds 4 entries and this path runs. With hard assertions
        // enabled it throws an AssertionError instead of reporting the failure.
        if (metadata.size != audioItems.size) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error(AssertionFailureMessage)
            DebugUtils.printStackTrace(2)
            listener.onDownloadFailed(FailureReason.MissingMetadata("Item metadata size mismatch: ${metadata.size} valid items vs ${audioItems.size} received"))
            return
        }

        // Books credit the author, and albums and playlists credit the artist; when that value is
        // missing, blank text is used instead.
        val author = when (downloadInfo.kind) {
            MediaKind.BOOK     -> downloadInfo.author
            MediaKind.ALBUM,
            MediaKind.PLAYLIST -> downloadInfo.artist
        } ?: ""

        // The subscription is made before the metadata and download steps, so that any events
        // those steps emit are relayed to the listener.
        audiobookDisposable = audiobook.events.subscribe(AudiobookEventConsumer(
            download = this,
            audiobook = audiobook,
            listener = listener
        ))

        // Create metadata file
        if (audiobook.diskState == Audiobook.DiskState.CREATED) {
            // A freshly created audiobook gets its metadata written before any content download;
            // if writing fails, the download ends with BookDownloadFailed.
            if (!audiobook.createMetadata(metadata, downloadInfo.version, downloadInfo.title, author, downloadInfo.audioCoverUrl, downloadInfo.isMusic)) {
                if (RAssert.hardAssertionsEnabled) {
                    throw AssertionError("Assertion failure!")
                }
                Log.error(AssertionFailureMessage)
                DebugUtils.printStackTrace(2)
                listener.onDownloadFailed(FailureReason.BookDownloadFailed)
                return
            }
        }

        // Writing the metadata is expected to move the audiobook out of CREATED. If it is still
        // CREATED here, the download fails rather than starting from a state it cannot handle.
        if (audiobook.diskState == Audiobook.DiskState.CREATED) {
            if (RAssert.hardAssertionsEnabled) {
                throw AssertionError("Assertion failure!")
            }
            Log.error(AssertionFailureMessage)
            DebugUtils.printStackTrace(2)
            listener.onDownloadFailed(FailureReason.BookDownloadFailed)
            return
        }

        // Download whole audiobook
        if (downloadFullAudiobook) {
            // UNDOWNLOADED starts with the token and PARTIALLY_DOWNLOADED resumes with it.
            // DOWNLOADED completes at once without any transfer, and CREATED, already rejected
            // above, is reported as a failure again. Any other state starts nothing.
            when (audiobook.diskState) {
                Audiobook.DiskState.UNDOWNLOADED -> {
                    audiobook.startDownload(token)
                }
                Audiobook.DiskState.PARTIALLY_DOWNLOADED -> {
                    audiobook.continueDownload(token)
                }
                Audiobook.DiskState.DOWNLOADED -> {
                    Log.warn(AudiobookAlreadyDownloadedMessage(guid))
                    listener.onDownloadCompleted()
                }
                Audiobook.DiskState.CREATED -> {
                    Log.warn(ExpectedUndownloadedMessage)
                    listener.onDownloadFailed(FailureReason.BookDownloadFailed)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Needs both key and iv from the download info and starts nothing when either is null. The
     * EpubListener is attached before any download call so that the first state change already
     * reaches the listener. UNDOWNLOADED starts from the info's URL and version,
     * PARTIALLY_DOWNLOADED resumes with the key and iv, DOWNLOADED completes at once, and any
     * other state does nothing.
     */
    private fun startDownloadingEpub(epub: Book, guid: Guid, downloadInfo: DownloadInfo, listener: Listener) {
        if (downloadInfo.key == null || downloadInfo.iv == null) {
            listener.onDownloadFailed(FailureReason.MissingMetadata("Missing key and/or iv"))
            return
        }

        epub.listener = EpubListener(epub, listener)

        when (epub.diskState) {
            Book.DiskState.UNDOWNLOADED -> {
                epub.startDownload(downloadInfo.url, downloadInfo.version, downloadInfo.key, downloadInfo.iv)
            }
            Book.DiskState.PARTIALLY_DOWNLOADED -> {
                epub.continueDownload(downloadInfo.key, downloadInfo.iv)
            }
            Book.DiskState.DOWNLOADED -> {
                Log.warn(EpubAlreadyDownloadedMessage(guid))
                listener.onDownloadCompleted()
            }
            else -> {
            }
        }
    }

    /**
     * Inputs for fetching the download info and the content; of the prefix URLs, only
     * bookPrefixUrl is non-null by type.
     */
    data class DownloadRequirements(
        val bookPrefixUrl: URL,
        val albumPrefixUrl: URL?,
        val playlistPrefixUrl: URL?,

        val downloadFactory: UrlDownloadFactory,
        val downloadQueue: IUrlDownloadQueue,

        val tokenProvider: TokenProvider
    )

    /**
     * Receives every outcome of a BookDownload, whether it comes from the info request, from
     * EpubListener, from AudiobookEventConsumer or from the edition presenter.
     */
    interface Listener {
        /**
         * @param book Either a [Book] or an [Audiobook].
         */
        fun onDownloadDidStart(book: Any)
        fun onDownloadWillStart()
        /**
         * Must return an object of the same type as its argument, a Book for a Book and an
         * Audiobook for an Audiobook, because the caller casts the result.
         */
        fun onVersionUpdated(book: Any): Any
        fun onDownloadProgress()
        fun onDownloadCompleted()
        fun onDownloadFailed(failureReason: FailureReason)
        fun onDownloadStopped()
        fun onChangedPresentationState()
    }
}
