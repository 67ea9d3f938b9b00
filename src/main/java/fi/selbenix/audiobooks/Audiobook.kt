/*
 * Represents one audiobook or music album whose tracks are downloaded through a track store, and
 * derives disk, loading and presentation states from that store's per-track state. Callers first
 * build metadata with createMetadata and then start or continue a download. The subscription to
 * trackStore.progress then updates _loadingState, pushes tables of contents to tocUpdate and emits
 * Event values on events. The tracks, album, _loadingState, progressDisposable and latestToc
 * fields are shared between the public methods and that subscription. After invalidate, both
 * subjects are completed, and several entry points report an assertion failure instead of acting.
 */
package fi.selbenix.audiobooks

import android.content.Context
import android.content.Intent
import fi.selbenix.common.Assertions
import fi.selbenix.common.DebugUtils
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.RAssert
import fi.selbenix.common.extensions.ifNotNullOrBlank
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.disposables.Disposable
import fi.selbenix.rxjava.subjects.PublishSubject
import java.net.URL

/**
 * The guid doubles as the album GUID in generated metadata and as the key for cover images and
 * download cancellation.
 */
class Audiobook(
    val guid: Guid,
    tracks: List<Track>?,
    internal var album: Album?,
    private val trackStore: TrackStore,
    private val coverImageStore: CoverImageStore,
) {
    /**
     * Set only by invalidate and never cleared.
     */
    private var isInvalidated = false
    /**
     * Read once at construction; when null, no track counts as downloaded, so a non-empty
     * audiobook reports UNDOWNLOADED.
     */
    private val library = AudiobookLibraryProvider.library

    /**
     * Completed by invalidate, after which no further events are expected.
     */
    private val eventPublisher = PublishSubject.create<Event>()
    val events: Observable<Event> = eventPublisher

    /**
     * A null constructor list becomes empty, keeping diskState CREATED and presentationState
     * UNPRESENTABLE until createMetadata stores tracks.
     */
    internal var tracks = tracks ?: listOf()

    /**
     * Compared against a fresh diskState read in updateStatesDueToDownloadProgress to decide
     * whether to emit DiskStateChanged.
     */
    private var lastKnownDiskState = DiskState.CREATED

    // Derived from the download state of every track; also remembers the result for change detection.
    val diskState: DiskState get() {
        if (tracks.isEmpty()) {
            return DiskState.CREATED
        }
        // For example, with three tracks of which one is downloaded, all fails and any succeeds,
        // giving PARTIALLY_DOWNLOADED.
        val state = if (tracks.all { (library?.trackStore?.state(it.guid) is TrackState.Downloaded) }) {
            DiskState.DOWNLOADED
        } else if (tracks.any { (library?.trackStore?.state(it.guid) is TrackState.Downloaded) }) {
            DiskState.PARTIALLY_DOWNLOADED
        } else {
            DiskState.UNDOWNLOADED
        }
        // Every read of diskState, including reads by callers, overwrites this value.
        lastKnownDiskState = state
        return state
    }

    /**
     * Null whenever no download is being tracked; it is set by startOrContinueDownload and
     * Progress events and cleared on success, failure, stop or stream end.
     */
    private var _loadingState: LoadingState? = null
    val loadingState: LoadingState? get() {
        if (isInvalidated) {
            assertionFailed()
            return null
        }
        return _loadingState
    }

    val presentationState: PresentationState get() {
        if (isInvalidated) {
            assertionFailed()
            return PresentationState.UNPRESENTABLE
        }
        return when {
            tracks.isEmpty() -> PresentationState.UNPRESENTABLE
            else -> PresentationState.PRESENTABLE
        }
    }
    /**
     * Null until an album has been set.
     */
    val version get() = album?.archiveVersion

    /**
     * A non-null value marks an active progress subscription: createMetadata and continueDownload
     * refuse to run while it is set, and stopLoading requires it.
     */
    private var progressDisposable: Disposable? = null

    internal val tocUpdate: Observable<Toc> get() = _tocUpdate
    /**
     * Receives a fresh table of contents after each TrackDownloaded progress event.
     */
    private val _tocUpdate: PublishSubject<Toc> = PublishSubject.create()

    /**
     * Cached by generateToc and used by playbackInfoAtPosition to turn file positions into
     * absolute offsets.
     */
    internal var latestToc: Toc? = null

    // Throws when hard assertions are enabled, otherwise logs the failure with a stack trace.
    @Suppress("NOTHING_TO_INLINE")
    private inline fun assertionFailed() {
        if (RAssert.hardAssertionsEnabled) {
            throw AssertionError("Assertion failure!")
        }
        Log.error { "Assertion failure!" }
        DebugUtils.printStackTrace(2)
    }

    private fun postOnChangedDiskState() { eventPublisher.onNext(Event.DiskStateChanged) }
    private fun postOnChangedLoadingState() { eventPublisher.onNext(Event.LoadingStateChanged) }
    private fun postOnChangedPresentationState() { eventPublisher.onNext(Event.PresentationStateChanged) }
    private fun postOnSucceededLoading() { eventPublisher.onNext(Event.LoadingSucceeded) }
    private fun postOnStoppedLoading() { eventPublisher.onNext(Event.LoadingStopped) }
    private fun postOnFailedLoading(error: Throwable) { eventPublisher.onNext(Event.LoadingFailed(error)) }

    /**
     * Returns null as soon as any item lacks a GUID, so a partial track list is never produced;
     * each track's index is its position in items, and author fills in for a missing artist.
     */
    private fun generateMetadata(items: List<ItemMetadata>, version: Int, title: String, author: String, coverUrl: URL, isMusic: Boolean): Pair<Album, List<Track>>? {
        val outputTracks = mutableListOf<Track>()
        for ((trackIndex, metadata) in items.withIndex()) {
            val trackGuid = metadata.guid ?: run {
                Log.error { "No track GUID: $metadata" }
                return null
            }
            outputTracks += Track(
                guid = trackGuid,
                title = metadata.title.ifNotNullOrBlank(),
                artist = metadata.artist.ifNotNullOrBlank() ?: author,
                byteLength = metadata.byteLength,
                duration = metadata.duration,
                kind = if (isMusic) { Kind.MUSIC } else { Kind.BOOK },
                index = trackIndex,
                version = version,
                baseAlbumGuids = setOf(guid),
                audioAsset = metadata.audioAsset,
            )
        }

        // The album's trackGuids follow the same order as the generated tracks.
        val outputAlbum = Album(
            guid = guid,
            artist = author,
            title = title,
            kind = if (isMusic) { Kind.MUSIC } else { Kind.BOOK },
            coverImageUrl = coverUrl,
            archiveVersion = version,
            trackGuids = outputTracks.map { it.guid },
        )

        return Pair(outputAlbum, outputTracks)
    }

    /**
     * Only allowed on a valid audiobook with no tracks and no active download; returns true once
     * both stores have accepted the metadata, before the cover fetch finishes.
     */
    fun createMetadata(items: List<ItemMetadata>, version: Int, title: String, author: String, coverUrl: URL, isMusic: Boolean): Boolean {
        if (isInvalidated) { assertionFailed(); return false }
        if (progressDisposable != null) { assertionFailed(); return false }
        if (diskState != DiskState.CREATED) { assertionFailed(); return false }
        if (items.isEmpty()) { assertionFailed(); return false }

        val metadata = generateMetadata(items, version, title, author, coverUrl, isMusic)
        if (metadata == null) {
            Log.error { "Could not generate metadata." }
            return false
        }

        // The values returned by the store are kept rather than the generated ones.
        album = trackStore.setAlbum(metadata.first)
        this.tracks = trackStore.setTracks(metadata.second)
        // PresentationStateChanged is emitted whether the cover fetch succeeds or fails.
        coverImageStore.fetchCoverImage(guid, coverUrl).subscribe { _, error ->
            postOnChangedPresentationState()
            if (error != null) Log.error(error)
        }
        return true
    }

    /**
     * Returns null unless the audiobook is valid and has tracks; the activity receives the GUID as
     * a string extra named "guid".
     */
    fun intentForPlayerActivity(context: Context): Intent? {
        if (presentationState != PresentationState.PRESENTABLE) return null
        return Intent(context, AudiobookPlayerActivity::class.java).apply {
            putExtra("guid", guid.toString())
        }
    }

    /**
     * Any previous progress subscription is disposed before startOrContinueDownload assigns a new
     * one.
     */
    fun startDownload(token: String?) {
        if (album == null) { assertionFailed(); return }
        if (tracks.isEmpty()) { assertionFailed(); return }
        progressDisposable?.dispose()
        startOrContinueDownload(token)
    }

    /**
     * Resumes only a partially downloaded audiobook, fetching the cover again if it is not yet on
     * disk.
     */
    fun continueDownload(token: String?) {
        if (isInvalidated) { assertionFailed(); return }
        if (progressDisposable != null) { assertionFailed(); return }
        if (diskState != DiskState.PARTIALLY_DOWNLOADED) { assertionFailed(); return }

        val album = album
        if (album != null) {
            if (!coverImageStore.isCoverDownloaded(guid)) {
                coverImageStore.fetchCoverImage(guid, album.coverImageUrl).subscribe { _, error ->
                    postOnChangedPresentationState()
                    if (error != null) Log.error(error)
                }
            }
            startOrContinueDownload(token)
        } else {
            Log.error("No album, download hasn't been started?")
        }
    }

    /**
     * Requires an active download; events are emitted as LoadingStateChanged and then
     * LoadingStopped.
     */
    fun stopLoading(stopPlayer: Boolean) {
        if (isInvalidated) { assertionFailed(); return }
        if (progressDisposable == null) { assertionFailed(); return }

        library?.trackStore?.cancelAlbumDownload(guid)
        progressDisposable?.dispose()
        progressDisposable = null
        _loadingState = null
        if (stopPlayer) stopPlayerIfNeeded()
        postOnChangedLoadingState()
        postOnStoppedLoading()
    }

    /**
     * Returns false without subscribing when there are no tracks, no album or no album GUID;
     * otherwise returns what downloadTracks reported.
     */
    private fun startOrContinueDownload(token: String?): Boolean {
        if (tracks.isEmpty()) return false
        val tracks = tracks
        val album = album ?: return false
        val albumGuid = album.guid ?: return false

        val trackGuids = tracks.map { it.guid }
        val downloadStarted = trackStore.downloadTracks(albumGuid.toString(), tracks.map { it.guid }, token)
        // doFinally runs on completion, error or disposal, so the loading state and subscription
        // reference are cleared on every ending.
        progressDisposable = trackStore.progress(trackGuids)
            .doFinally {
                _loadingState = null
                progressDisposable?.dispose()
                progressDisposable = null
            }
            .subscribeBy(
                onError = { onDownloadError(it as Exception) },
                onNext = { progress ->
                    when (progress) {
                        is DownloadProgress.Waiting -> {}
                        is DownloadProgress.TrackDownloaded -> updateStatesDueToDownloadProgress()
                        is DownloadProgress.AllTracksDownloaded -> {
                            // Emits DiskStateChanged, then LoadingStateChanged, then
                            // LoadingSucceeded.
                            _loadingState = null
                            postOnChangedDiskState()
                            postOnChangedLoadingState()
                            postOnSucceededLoading()
                        }
                        is DownloadProgress.DownloadFailed -> {
                            // A failure reported as a progress value is handled the same way as an
                            // error on the stream.
                            onDownloadError(progress.error)
                        }
                        is DownloadProgress.Progress -> {
                            // Each Progress value replaces the previous totals outright.
                            _loadingState = LoadingState(progress.bytesDownloaded, progress.bytesExpected)
                            postOnChangedLoadingState()
                        }
                    }
                }
            )

        // Set after subscribing, starting from zero bytes: tracks of 100 and 250 bytes give
        // LoadingState(0, 350).
        _loadingState = LoadingState(0, tracks.sumOf { it.byteLength })
        postOnChangedLoadingState()
        return downloadStarted
    }

    /**
     * Clears the loading state and emits DiskStateChanged, LoadingStateChanged and LoadingFailed
     * in that order.
     */
    private fun onDownloadError(error: Throwable) {
        Log.error("Failed", error)
        _loadingState = null
        postOnChangedDiskState()
        postOnChangedLoadingState()
        postOnFailedLoading(error)
    }

    private fun updateStatesDueToDownloadProgress() {
        // Copied first because reading diskState on the next line overwrites the field.
        val lastKnownDiskState = lastKnownDiskState
        if (diskState != lastKnownDiskState) {
            postOnChangedDiskState()
        }
        val tocUpdate = generateToc()
        _tocUpdate.onNext(tocUpdate)
    }

    /**
     * check throws IllegalStateException when album is null or tracks is empty; the result is also
     * cached in latestToc.
     */
    private fun generateToc(): Toc {
        check(album != null)
        check(tracks.isNotEmpty())
        return Toc(entries = generateTocEntries(tracks))
            .also { latestToc = it }
    }

    /**
     * An entry is marked downloaded only when the library's store reports Downloaded, so every
     * entry is false when library is null.
     */
    private fun generateTocEntries(tracks: List<Track>): List<TocEntry> {
        return tracks.mapIndexed { index, track ->
            TocEntry(
                track.duration,
                track.title,
                track.artist,
                index,
                track.guid,
                library?.trackStore?.state(track.guid) == TrackState.Downloaded,
            )
        }
    }

    /**
     * Throws NullPointerException when album is null and IllegalStateException when tracks is
     * empty.
     */
    internal fun presentationMetadata(): Pair<AudiobookPresentationMetadata, Toc> {
        val presentation = AudiobookPresentationMetadata(
            guidString = guid.toString(),
            coverImageFile = coverImageStore.coverImageFile(guid),
            coverImageUrl = album?.coverImageUrl!!,
            info = AudiobookInfo(
                title = album?.title!!,
                author = album?.artist!!,
                isMusic = album?.kind == Kind.MUSIC,
            ),
        )
        val toc = generateToc()
        return Pair(presentation, toc)
    }

    /**
     * For example, with entry durations 60 and 30 and fileIndex 2, the offset is 60000 + 30000 =
     * 90000, and positionInFile is added to that.
     */
    fun playbackInfoAtPosition(position: Position): PositionPlaybackInfo {
        val diskState = diskState
        return when (diskState) {
            DiskState.UNDOWNLOADED, DiskState.DOWNLOADED, DiskState.PARTIALLY_DOWNLOADED -> {
                var millisecondsOffset = 0
                val toc = latestToc
                // A fileIndex of 0, a missing table of contents or an index beyond the entries
                // leaves the offset at 0.
                if (position.fileIndex > 0 && toc != null && position.fileIndex < toc.entries.size) {
                    millisecondsOffset = toc.entries.take(position.fileIndex).sumOf { it.duration * 1000 }
                }
                PositionPlaybackAvailable(millisecondsOffset.toLong() + position.positionInFile)
            }
            // CREATED means there are no tracks, so there is nothing to play.
            DiskState.CREATED -> PositionPlaybackNotAvailable
        }
    }

    /**
     * Completes both subjects and asks the store to cancel any album download.
     */
    internal fun invalidate() {
        isInvalidated = true
        _tocUpdate.onComplete()
        eventPublisher.onComplete()
        library?.trackStore?.cancelAlbumDownload(guid)
    }

    /**
     * False once invalidated or while there are no tracks.
     */
    fun isValid(): Boolean {
        return !isInvalidated && tracks.isNotEmpty()
    }

    /**
     * Must be called off the main thread; rebuilds latestToc when at least one track is on disk.
     */
    internal fun loadState() {
        Assertions.assertNotMainThread()
        val diskState = diskState
        if (diskState == DiskState.PARTIALLY_DOWNLOADED || diskState == DiskState.DOWNLOADED) {
            latestToc = generateToc()
        }
    }

    /**
     * False when there is no album.
     */
    internal fun isMusic(): Boolean {
        return album?.kind == Kind.MUSIC
    }

    /**
     * Invalidates the player only when it exists for this audiobook and has a current
     * table-of-contents entry.
     */
    private fun stopPlayerIfNeeded() {
        if (library != null && library.hasAudiobookPlayer(this)) {
            val player = library.audiobookPlayer(this)
            if (player.currentTocEntry != null) player.invalidate()
        }
    }

    /**
     * CREATED means there are no tracks; the other three values follow from how many tracks the
     * store reports as downloaded.
     */
    enum class DiskState {
        CREATED,
        UNDOWNLOADED,
        PARTIALLY_DOWNLOADED,
        DOWNLOADED,
    }

    enum class PresentationState { UNPRESENTABLE, PRESENTABLE }
    /**
     * Byte counts: the bytes downloaded so far and the total expected for the download.
     */
    data class LoadingState(val totalBytesDownloaded: Long, val totalExpectedByteLength: Long)

    /**
     * Emitted through events; LoadingFailed carries the error that ended the download.
     */
    sealed class Event {
        object DiskStateChanged : Event()
        object PresentationStateChanged : Event()
        object LoadingStateChanged : Event()
        object LoadingSucceeded : Event()
        object LoadingStopped : Event()
        data class LoadingFailed(val error: Throwable) : Event()
    }
}
