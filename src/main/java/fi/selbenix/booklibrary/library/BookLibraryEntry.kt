/*
 * BookLibraryEntry tracks one remote book, identified by its guid, and the three kinds of content
 * it may have: an audiobook, an epub and an edition. Each status getter fetches the current
 * objects again through the Delegate and passes them to BookLibraryEntryState to get a disk State
 * and a PresentationState. The start methods create a BookDownload whose listener keeps the
 * per-kind download field and "getting info" flag up to date and forwards every callback to that
 * kind's listener set. Start calls can notify listeners synchronously, for example at once with
 * onLoadCompleted when the content is already downloaded. Listeners should therefore be added
 * before calling start.
 */
package fi.selbenix.booklibrary.library

import android.content.Context
import android.content.Intent
import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.Position
import fi.selbenix.audiobooks.PositionPlaybackInfo
import fi.selbenix.audiobooks.PositionPlaybackNotAvailable
import fi.selbenix.booklibrary.Edition
import fi.selbenix.booklibrary.download.BookDownload
import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibrary.feed.RemoteBook
import fi.selbenix.books.Book
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.editions.Editions
import fi.selbenix.editions.OpenError

/**
 * Holds no Audiobook, Book or Editions reference itself; only the downloads, the flags and the
 * listener sets are kept between calls.
 */
class BookLibraryEntry(
    private val delegate: Delegate,
    remoteBook: RemoteBook
) {
    /**
     * Gives access to the locally stored audiobook, epub and editions for a guid, and carries out
     * deletions. The getOrCreate variants may create a local record, while audiobook and epub only
     * look one up.
     */
    interface Delegate {
        fun existingAudiobookPlayer(audiobook: Audiobook): AudiobookPlayer?
        fun getOrCreateAudiobook(guid: Guid): Audiobook?
        fun getOrCreateEpub(guid: Guid): Book?
        fun audiobook(guid: Guid): Audiobook?
        fun epub(guid: Guid): Book?
        fun editions(): Editions?
        fun deleteAudiobook(audiobook: Audiobook)
        fun deleteAudiobook(guid: Guid)
        fun deleteEdition(edition: Edition)
        fun deleteEpub(epub: Book)
        fun deleteEpub(guid: Guid)
        fun delete(guid: Guid)
        fun downloadRequirements(): BookDownload.DownloadRequirements?
    }

    /**
     * Every callback passes the entry and the userInfo given to the start call that set up the
     * download. Streaming starts always pass null.
     */
    interface Listener {
        fun onDownloadProgress(bookLibraryEntry: BookLibraryEntry, userInfo: Any?)
        fun onLoadCompleted(bookLibraryEntry: BookLibraryEntry, userInfo: Any?)
        fun onLoadDidStart(bookLibraryEntry: BookLibraryEntry, userInfo: Any?)
        fun onLoadFailed(bookLibraryEntry: BookLibraryEntry, failureReason: FailureReason, userInfo: Any?)
        fun onLoadStartFailed(bookLibraryEntry: BookLibraryEntry, userInfo: Any?)
        fun onLoadStopped(bookLibraryEntry: BookLibraryEntry, userInfo: Any?)
        fun onLoadWillStart(bookLibraryEntry: BookLibraryEntry, userInfo: Any?)
        fun onChangedPresentationState(bookLibraryEntry: BookLibraryEntry, userInfo: Any?)
    }

    /**
     * Computed by BookLibraryEntryState from the stored object and the matching "getting info"
     * flag. isOnDisk below counts every state after UNDOWNLOADED as on disk.
     */
    enum class State {
        NOT_CREATED, UNDOWNLOADED, PARTIALLY_DOWNLOADED, DOWNLOADING, DOWNLOADED
    }

    enum class PresentationState {
        NOT_PRESENTABLE, PRESENTABLE
    }

    val guid: Guid
    val kind: MediaKind
    val isMusic: Boolean

    /**
     * Can be replaced with newer feed data for the same book, but check throws
     * IllegalStateException if the guid differs. guid, kind and isMusic keep the values from the
     * constructor argument.
     */
    var remoteBook: RemoteBook =
        remoteBook
        set(value)  {
            check(value.guid == field.guid)
            field = value
        }

    /**
     * Active download per kind. Only the audiobook start path refuses to run while its field is
     * non-null; the epub and edition paths overwrite theirs.
     */
    private var audiobookDownload: BookDownload? = null
    private var epubDownload: BookDownload? = null
    private var editionDownload: BookDownload? = null
    /**
     * Set true by onDownloadWillStart and cleared by every other callback and by the stop methods.
     * The state getters receive it so a download being prepared can be reflected before it starts.
     */
    private var isGettingAudiobookDownloadInfo = false
    private var isGettingEpubDownloadInfo = false
    private var isGettingEditionDownloadInfo = false

    /**
     * Sets, so registering the same listener twice delivers each event to it once.
     */
    private val epubListeners: MutableSet<Listener> = mutableSetOf()
    private val audiobookListeners: MutableSet<Listener> = mutableSetOf()
    private val editionListeners: MutableSet<Listener> = mutableSetOf()

    init {
        guid = remoteBook.guid
        kind = remoteBook.kind
        isMusic = remoteBook.isMusic
    }

    // Accessors

    private val audiobook: Audiobook?
        get() = delegate.audiobook(guid)

    /**
     * Asks the delegate on every read, so deletions and recreations done elsewhere are seen at
     * once.
     */
    private val epub: Book?
        get() = delegate.epub(guid)

    /**
     * Comes from remoteBook, so assigning a new remoteBook can change which edition is meant.
     */
    private val edition: Edition?
        get() = remoteBook.edition

    private val editions: Editions?
        get() = delegate.editions()

    val audiobookLoadingState: Audiobook.LoadingState?
        get() = audiobook?.loadingState

    val epubLoadingState: Book.LoadingState?
        get() = epub?.loadingState

    /**
     * Comes from the active edition download and is null whenever no edition download is held.
     */
    val editionLoadingState: Edition.LoadingState?
        get() = editionDownload?.editionLoadingState

    val audiobookState: State
        get() = BookLibraryEntryState.audiobookState(audiobook, isGettingAudiobookDownloadInfo)

    val audiobookPresentationState: PresentationState
        get() = BookLibraryEntryState.audiobookPresentationState(audiobook)

    val epubState: State
        get() = BookLibraryEntryState.epubState(epub, isGettingEpubDownloadInfo)

    val epubPresentationState: PresentationState
        get() = BookLibraryEntryState.epubPresentationState(epub)

    /**
     * Unlike the other two states, it also depends on the held editionDownload.
     */
    val editionState: State
        get() = BookLibraryEntryState.editionState(
            edition = edition,
            editions = editions,
            gettingEditionDownloadInfo = isGettingEditionDownloadInfo,
            bookDownload = editionDownload)

    val editionPresentationState: PresentationState
        get() = BookLibraryEntryState.editionPresentationState(
            edition = edition,
            editions = editions)

    /**
     * Evaluates all three state getters, and each of them queries the delegate.
     */
    val isAnythingDownloading: Boolean
        get() = epubState == State.DOWNLOADING || audiobookState == State.DOWNLOADING || editionState == State.DOWNLOADING

    /**
     * Elvis binds tighter than ||, so the "?: false" applies only to the edition lookup. A missing
     * Editions or provider counts as "edition not downloaded", not as an error.
     */
    val isAnythingFullyDownloaded: Boolean
        get() = epubState == State.DOWNLOADED || audiobookState == State.DOWNLOADED || editions
            ?.downloadedEditionsProvider
            ?.downloadedEditions()
            ?.contains(edition?.uuid) ?: false

    /**
     * Broader than isOnDisk: an epub or audiobook in any state other than NOT_CREATED counts,
     * UNDOWNLOADED included, since the record exists.
     */
    val isAnythingOnDisk: Boolean
        get() = !(epubState == State.NOT_CREATED && audiobookState == State.NOT_CREATED) || editions
            ?.downloadedEditionsProvider
            ?.downloadedEditions()
            ?.contains(edition?.uuid) ?: false

    /**
     * Considers only the kinds the remote book says it has. Example: hasAudio and hasEpub set,
     * audiobook DOWNLOADED and epub PARTIALLY_DOWNLOADED gives {DOWNLOADED, PARTIALLY_DOWNLOADED},
     * so false. A book with no kinds yields an empty set and counts as fully downloaded.
     */
    val isFullyDownloaded: Boolean
        get() {
            val states: MutableSet<State> = mutableSetOf()

            if (remoteBook.hasAudio) {
                states.add(audiobookState)
            }
            if (remoteBook.hasEpub) {
                states.add(epubState)
            }
            if (remoteBook.hasEdition) {
                states.add(editionState)
            }

            // "No state other than DOWNLOADED" is the same as every collected state being
            // DOWNLOADED.
            return states.isEmpty() || !states.any { it != State.DOWNLOADED }
        }

    // Public API

    fun addAudiobookListener(listener: Listener) {
        // Audiobook listeners only receive audiobook download events; the epub and edition sets
        // below work the same way for their kinds.
        audiobookListeners.add(listener)
    }

    fun removeAudiobookListener(listener: Listener) {
        audiobookListeners.remove(listener)
    }

    fun addEpubListener(listener: Listener) {
        epubListeners.add(listener)
    }

    fun removeEpubListener(listener: Listener) {
        epubListeners.remove(listener)
    }

    fun addEditionListener(listener: Listener) {
        editionListeners.add(listener)
    }

    fun removeEditionListener(listener: Listener) {
        editionListeners.remove(listener)
    }

    fun audiobookIntent(context: Context): Intent? =
        audiobook?.intentForPlayerActivity(context)

    fun epubIntent(context: Context): Intent? =
        epub?.intentForReadingActivity(context)

    /**
     * The completion runs synchronously with EDITION_NOT_FOUND when either Editions or the edition
     * is missing; otherwise the edition presenter decides when and how to call it.
     */
    fun openEdition(context: Context, completion: (OpenError?) -> Unit) {
        val editions = this.editions
        val edition = this.edition

        if (editions == null || edition == null) {
            completion(OpenError.EDITION_NOT_FOUND)
        } else {
            editions.editionPresenter.openEdition(edition.uuid, context, completion)
        }
    }

    /**
     * Returns null when no audiobook is stored and never creates one.
     */
    fun existingAudiobookPlayer(): AudiobookPlayer? =
        audiobook?.let { delegate.existingAudiobookPlayer(it) }

    /**
     * Delegates removal of everything for this guid. This method itself does not cancel downloads
     * held by the entry.
     */
    fun delete() {
        delegate.delete(guid)
    }

    fun deleteAudiobook() {
        delegate.deleteAudiobook(guid)
    }

    /**
     * Does nothing when the remote book has no edition.
     */
    fun deleteEdition() {
        edition?.let {
            delegate.deleteEdition(it)
        }
    }

    fun deleteEpub() {
        delegate.deleteEpub(guid)
    }

    /**
     * Falls back to PositionPlaybackNotAvailable when no audiobook is stored.
     */
    fun playbackInfoAtPosition(position: Position): PositionPlaybackInfo {
        return audiobook?.playbackInfoAtPosition(position) ?: PositionPlaybackNotAvailable
    }

    /**
     * JvmOverloads also gives Java callers a no-argument overload that passes a null userInfo.
     */
    @JvmOverloads
    fun startLoadingAudiobook(userInfo: Any? = null) {
        // Uses getOrCreate, so starting may create the local audiobook record. A null result means
        // it couldn't be made, and that is reported as onLoadStartFailed.
        val audiobook = this.delegate.getOrCreateAudiobook(guid)

        if (audiobook == null) {
            notifyOnLoadStartFailed(audiobookListeners, userInfo)
        } else {
            // CREATED and UNDOWNLOADED start a full download. A partial download with no
            // loadingState is resumed, while a non-null loadingState means it is already loading,
            // so this call stops it instead. DOWNLOADED reports completion at once without a
            // download; other states do nothing.
            when (audiobook.diskState) {
                Audiobook.DiskState.CREATED,
                Audiobook.DiskState.UNDOWNLOADED
                -> startLoadingAudiobook(audiobook, true, userInfo)
                Audiobook.DiskState.PARTIALLY_DOWNLOADED -> {
                    val loadingState = audiobook.loadingState

                    if (loadingState == null) {
                        startLoadingAudiobook(audiobook, true, userInfo)
                    } else {
                        audiobook.stopLoading(false)
                    }
                }
                Audiobook.DiskState.DOWNLOADED -> {
                    notifyOnLoadCompleted(audiobookListeners, userInfo)
                }
                else -> {}
            }
        }
    }

    /**
     * Starts a download with downloadFullAudiobook false whatever the disk state, and passes no
     * userInfo.
     */
    fun startLoadingAudiobookForStreaming() {
        delegate.getOrCreateAudiobook(guid).also {
            if (it == null) {
                notifyOnLoadStartFailed(audiobookListeners, null)
            } else {
                startLoadingAudiobook(it, false ,null)
            }
        }
    }

    /**
     * Clears the flag, cancels, then disposes and nulls the download so a later start isn't
     * blocked by the "Already loading" guard.
     */
    fun stopLoadingAudiobook() {
        isGettingAudiobookDownloadInfo = false

        audiobookDownload?.cancel()
        disposeAudiobookDownload()
    }

    @JvmOverloads
    fun startLoadingEdition(userInfo: Any? = null) {
        val editions = this.editions

        if (editions == null) {
            notifyOnLoadStartFailed(editionListeners, userInfo)
        } else {
            // An edition already in the downloaded set completes at once. With no edition, the
            // lookup uses a null uuid.
            if (editions.downloadedEditionsProvider.downloadedEditions().contains(edition?.uuid)) {
                notifyOnLoadCompleted(editionListeners, userInfo)
            } else {
                // Only onDownloadWillStart sets the flag. The three terminal callbacks (completed,
                // stopped, failed) drop editionDownload so editionLoadingState and editionState no
                // longer use it.
                val listener = object : BookDownload.Listener {
                    override fun onDownloadWillStart() {
                        isGettingEditionDownloadInfo = true
                        notifyOnLoadWillStart(editionListeners, userInfo)
                    }

                    override fun onDownloadDidStart(book: Any) {
                        isGettingEditionDownloadInfo = false
                        notifyOnLoadDidStart(editionListeners, userInfo)
                    }

                    override fun onDownloadCompleted() {
                        isGettingEditionDownloadInfo = false
                        editionDownload = null
                        notifyOnLoadCompleted(editionListeners, userInfo)
                    }

                    override fun onDownloadStopped() {
                        isGettingEditionDownloadInfo = false
                        editionDownload = null
                        notifyOnLoadStopped(editionListeners, userInfo)
                    }

                    override fun onDownloadProgress() {
                        isGettingEditionDownloadInfo = false
                        notifyOnDownloadProgress(editionListeners, userInfo)
                    }

                    override fun onDownloadFailed(failureReason: FailureReason) {
                        isGettingEditionDownloadInfo = false
                        editionDownload = null
                        notifyOnLoadFailed(editionListeners, failureReason, userInfo)
                    }

                    override fun onChangedPresentationState() {
                        isGettingEditionDownloadInfo = false
                        notifyOnChangedPresentationState(editionListeners, userInfo)
                    }

                    // An edition has no local object to replace, so the download keeps using the
                    // same value.
                    override fun onVersionUpdated(book: Any): Any {
                        isGettingEditionDownloadInfo = false
                        return book
                    }
                }

                // Without download requirements, the failure goes through the listener
                // synchronously. Listeners then get onLoadFailed with MissingMetadata, not
                // onLoadStartFailed.
                delegate.downloadRequirements()
                    ?.let { downloadRequirements ->
                        val download = BookDownload(
                            guid = guid,
                            kind = kind,
                            downloadRequirements = downloadRequirements,
                            isFreelyAvailable = remoteBook.isFreelyAvailable,
                            epub = null,
                            audiobook = null,
                            downloadFullAudiobook = false,
                            edition = edition,
                            editions = editions,
                            listener = listener
                        )
                        download.startDownload()
                        editionDownload = download
                    } ?: listener.onDownloadFailed(FailureReason.MissingMetadata("Download requirements not set"))
            }
        }
    }

    /**
     * Unlike the audiobook path, the edition download is cancelled and dropped but not disposed.
     */
    fun stopLoadingEdition() {
        isGettingEditionDownloadInfo = false

        editionDownload?.cancel()
        editionDownload = null
    }

    /**
     * JvmOverloads also gives Java callers a no-argument overload with a null userInfo.
     */
    @JvmOverloads
    fun startLoadingEpub(userInfo: Any? = null) {
        // A null epub from getOrCreate is reported as onLoadStartFailed.
        val epub = delegate.getOrCreateEpub(guid)

        if (epub == null) {
            notifyOnLoadStartFailed(epubListeners, userInfo)
        } else {
            // There is no CREATED case as for audiobooks. A partial epub that is already loading
            // is stopped, so a repeated call acts as a toggle. DOWNLOADED completes at once, and
            // other states are ignored.
            when (epub.diskState) {
                Book.DiskState.UNDOWNLOADED -> startDownloadingEpub(epub, userInfo)
                Book.DiskState.PARTIALLY_DOWNLOADED -> {
                    if (epub.loadingState == null) {
                        startDownloadingEpub(epub, userInfo)
                    } else {
                        epub.stopLoading()
                    }
                }
                Book.DiskState.DOWNLOADED -> {
                    notifyOnLoadCompleted(epubListeners, userInfo)
                }
                else -> {}
            }
        }
    }

    fun stopLoadingEpub() {
        isGettingEpubDownloadInfo = false

        epubDownload?.cancel()
        epubDownload = null
    }

    /**
     * Stops each kind in turn; each stop does its work even when nothing is loading.
     */
    fun stopLoading() {
        stopLoadingEpub()
        stopLoadingAudiobook()
        stopLoadingEdition()
    }

    // Helpers

    private fun startLoadingAudiobook(audiobook: Audiobook, downloadFullAudiobook: Boolean, userInfo: Any?) {
        // Only one audiobook download at a time. A second call only logs and returns, so its
        // listeners get no event and its userInfo is dropped.
        if (audiobookDownload != null) {
            Log.debug(object : Log.LogMessage {
                override fun message(): String {
                    return "Already loading"
                }
            })

            return
        }

        val listener = object : BookDownload.Listener {
            override fun onDownloadWillStart() {
                isGettingAudiobookDownloadInfo = true
                notifyOnLoadWillStart(audiobookListeners, userInfo)
            }

            override fun onDownloadDidStart(book: Any) {
                isGettingAudiobookDownloadInfo = false
                notifyOnLoadDidStart(audiobookListeners, userInfo)

                // The download passes back the Audiobook it works on. If the book is already
                // presentable when the download starts, listeners also get a presentation change
                // at once.
                if ((book as Audiobook).presentationState == Audiobook.PresentationState.PRESENTABLE) {
                    notifyOnChangedPresentationState(audiobookListeners, userInfo)
                }
            }

            // Terminal callbacks dispose the download before notifying, so a listener reacting to
            // the event can start a new download.
            override fun onDownloadCompleted() {
                isGettingAudiobookDownloadInfo = false
                disposeAudiobookDownload()
                notifyOnLoadCompleted(audiobookListeners, userInfo)
            }

            override fun onDownloadStopped() {
                isGettingAudiobookDownloadInfo = false
                disposeAudiobookDownload()
                notifyOnLoadStopped(audiobookListeners, userInfo)
            }

            override fun onDownloadProgress() {
                isGettingAudiobookDownloadInfo = false
                notifyOnDownloadProgress(audiobookListeners, userInfo)
            }

            override fun onDownloadFailed(failureReason: FailureReason) {
                isGettingAudiobookDownloadInfo = false
                disposeAudiobookDownload()
                notifyOnLoadFailed(audiobookListeners, failureReason, userInfo)
            }

            override fun onChangedPresentationState() {
                isGettingAudiobookDownloadInfo = false
                notifyOnChangedPresentationState(audiobookListeners, userInfo)
            }

            // For a new version, the old local audiobook is deleted and a fresh one created for
            // the same guid. The download carries on with that object, and it throws if the
            // delegate cannot create it.
            override fun onVersionUpdated(book: Any): Audiobook {
                isGettingAudiobookDownloadInfo = false
                delegate.deleteAudiobook(book as Audiobook)

                return delegate.getOrCreateAudiobook(book.guid)
                    ?: throw IllegalStateException("could not create audiobook")

            }
        }

        // Only the audiobook and the full-download flag are passed; the epub and edition arguments
        // stay null.
        delegate.downloadRequirements()
            ?.let {
                val download = BookDownload(
                    guid = guid,
                    kind = kind,
                    downloadRequirements = it,
                    isFreelyAvailable = remoteBook.isFreelyAvailable,
                    epub = null,
                    audiobook = audiobook,
                    downloadFullAudiobook = downloadFullAudiobook,
                    edition = null,
                    editions = null,
                    listener = listener
                )
                download.startDownload()
                audiobookDownload = download
            } ?: kotlin.run {
            listener.onDownloadFailed(
                FailureReason.MissingMetadata("Download requirements not set")
            )
        }
    }

    /**
     * Disposes before dropping the reference; the audiobook path is the only one that calls
     * dispose.
     */
    private fun disposeAudiobookDownload() {
        audiobookDownload?.dispose()
        audiobookDownload = null
    }

    private fun startDownloadingEpub(epub: Book, userInfo: Any?) {
        // Mirrors the audiobook listener, but terminal callbacks only null epubDownload instead of
        // disposing it. There is no "already loading" guard, so a new call replaces the field.
        val listener = object : BookDownload.Listener {
            override fun onDownloadWillStart() {
                isGettingEpubDownloadInfo = true
                notifyOnLoadWillStart(epubListeners, userInfo)
            }

            override fun onDownloadDidStart(book: Any) {
                isGettingEpubDownloadInfo = false
                notifyOnLoadDidStart(epubListeners, userInfo)
            }

            override fun onDownloadCompleted() {
                isGettingEpubDownloadInfo = false
                epubDownload = null
                notifyOnLoadCompleted(epubListeners, userInfo)
            }

            override fun onDownloadStopped() {
                isGettingEpubDownloadInfo = false
                epubDownload = null
                notifyOnLoadStopped(epubListeners, userInfo)
            }

            override fun onDownloadProgress() {
                isGettingEpubDownloadInfo = false
                notifyOnDownloadProgress(epubListeners, userInfo)
            }

            override fun onDownloadFailed(failureReason: FailureReason) {
                isGettingEpubDownloadInfo = false
                epubDownload = null
                notifyOnLoadFailed(epubListeners, failureReason, userInfo)
            }

            override fun onChangedPresentationState() {
                isGettingEpubDownloadInfo = false
                notifyOnChangedPresentationState(epubListeners, userInfo)
            }

            // The replacement epub is looked up by this entry's guid, which the constructor took
            // from the remote book.
            override fun onVersionUpdated(book: Any): Book {
                isGettingEpubDownloadInfo = false
                delegate.deleteEpub(book as Book)

                return delegate.getOrCreateEpub(this@BookLibraryEntry.guid)
                    ?: throw IllegalStateException("could not create epub")

            }
        }

        // Missing requirements are reported as onLoadFailed through the same listener,
        // synchronously.
        delegate.downloadRequirements()
            ?.let { downloadRequirements ->
                val download = BookDownload(
                    guid = guid,
                    kind = kind,
                    downloadRequirements = downloadRequirements,
                    isFreelyAvailable = remoteBook.isFreelyAvailable,
                    epub = epub,
                    audiobook = null,
                    downloadFullAudiobook = false,
                    edition = null,
                    editions = null,
                    listener = listener
                )
                download.startDownload()
                epubDownload = download
            } ?: listener.onDownloadFailed(FailureReason.MissingMetadata("Download requirements not set"))
    }

    /**
     * Each notify helper iterates over a copy made by toSet. A listener can therefore add or
     * remove listeners inside its callback without disturbing the loop.
     */
    private fun notifyOnLoadWillStart(listeners: Set<Listener>, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onLoadWillStart(this, userInfo)
        }
    }

    private fun notifyOnDownloadProgress(listeners: Set<Listener>, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onDownloadProgress(this, userInfo)
        }
    }

    private fun notifyOnLoadFailed(listeners: Set<Listener>, failureReason: FailureReason, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onLoadFailed(this, failureReason, userInfo)
        }
    }

    private fun notifyOnLoadDidStart(listeners: Set<Listener>, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onLoadDidStart(this, userInfo)
        }
    }

    private fun notifyOnLoadCompleted(listeners: Set<Listener>, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onLoadCompleted(this, userInfo)
        }
    }

    private fun notifyOnLoadStopped(listeners: Set<Listener>, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onLoadStopped(this, userInfo)
        }
    }

    private fun notifyOnChangedPresentationState(listeners: Set<Listener>, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onChangedPresentationState(this, userInfo)
        }
    }

    private fun notifyOnLoadStartFailed(listeners: Set<Listener>, userInfo: Any?) {
        listeners.toSet().forEach {
            it.onLoadStartFailed(this, userInfo)
        }
    }

    /**
     * True for PARTIALLY_DOWNLOADED, DOWNLOADING and DOWNLOADED; NOT_CREATED and UNDOWNLOADED mean
     * nothing usable is on disk.
     */
    companion object {
        fun isOnDisk(state: State): Boolean {
            return state != State.NOT_CREATED && state != State.UNDOWNLOADED
        }
    }

    /**
     * Builds every state and loading state, so each call queries the delegate several times.
     */
    override fun toString(): String {
        return "BookLibraryEntry(guid=$guid, epubState=$epubState, epubLoadingState=$epubLoadingState, epubPresentationState=$epubPresentationState, audiobookState=$audiobookState, audiobookLoadingState=$audiobookLoadingState, audiobookPresentationState=$audiobookPresentationState, editionState=$editionState, editionLoadingState=$editionLoadingState, editionPresentationState=$editionPresentationState)"
    }
}
