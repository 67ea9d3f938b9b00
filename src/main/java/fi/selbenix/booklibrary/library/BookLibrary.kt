/*
 * Merges a local epub library, a local audiobook library and a shared remote content feed into one
 * set of BookLibraryEntry objects keyed by Guid. At construction the loader is started, and its
 * callback rebuilds the entries from the feed, deletes local content for entries that left the
 * feed, clears the on-disk cache and notifies the LibraryListener. Entries reach back into this
 * class through a delegate to create, look up or delete their epub, audiobook and edition.
 * Deletions finish asynchronously: each one completes a SingleSubject, and Singles.all joins
 * several of them before a single notification is sent.
 */
package fi.selbenix.booklibrary.library

import android.app.Activity
import android.content.Context

import fi.selbenix.ads.AdManager
import fi.selbenix.audiobooks.Audiobook
import fi.selbenix.audiobooks.AudiobookLibrary
import fi.selbenix.audiobooks.AudiobookLibraryProvider
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.ExternalUrlProvider
import fi.selbenix.audiobooks.PlayerEventListener
import fi.selbenix.audiobooks.Position
import fi.selbenix.audiobooks.SyncedAudioPositionController
import fi.selbenix.booklibrary.Edition
import fi.selbenix.booklibrary.download.BookDownload
import fi.selbenix.booklibrary.feed.LibraryContentFeedHolder
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.books.Book
import fi.selbenix.books.Library
import fi.selbenix.books.LibraryProvider
import fi.selbenix.books.PositionMarker
import fi.selbenix.books.ReaderUiEventListener
import fi.selbenix.books.SyncedReadingPositionProvider
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.rx.Singles
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.editions.Editions
import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.disposables.CompositeDisposable
import fi.selbenix.rxjava.subjects.SingleSubject

import java.net.URL

/**
 * context and adManager are used only to initialize the two underlying libraries; the remaining
 * dependencies are kept for building download requirements and for notifying the listener.
 */
class BookLibrary(
    context: Context,
    adManager: AdManager,
    editionsBooksContext: EditionsBooksContext?,
    externalUrlProvider: ExternalUrlProvider,
    private val tokenProvider: TokenProvider,
    private val downloadFactory: UrlDownloadFactory,
    private val downloadQueue: IUrlDownloadQueue,
    private val listener: LibraryListener,
) {
    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface LibraryListener {
        fun onLibraryUpdated(bookLibrary: BookLibrary) {}
        fun onEntriesDeleted(deletedEntries: List<BookLibraryEntry>) {}
    }

    /**
     * Stays null until setDownloadRequirements is called; entries read it through the delegate, so
     * they see null before that call.
     */
    internal var downloadRequirements: BookDownload.DownloadRequirements? = null
        private set
    /**
     * Refers to a shared holder object rather than an instance created here; the same object is
     * passed to the loader and read again by updateFeedContent and bookListMemberships.
     */
    private val libraryContentFeedHolder = LibraryContentFeedHolder
    private val epubLibrary: Library = LibraryProvider.initializeLibrary(context, adManager)
    private val audiobookLibrary: AudiobookLibrary = AudiobookLibraryProvider.initializeLibrary(
        context,
        adManager,
        tokenProvider,
        externalUrlProvider
    )
    /**
     * Both edition fields are null without an editionsBooksContext; edition deletion then
     * completes at once, and refreshEditionsFeed does nothing.
     */
    private val editionsLibrary: Editions? = editionsBooksContext?.editions
    private val editionsInitToken: EditionsInitToken? = editionsBooksContext?.initToken
    private val bookLibraryLoader = BookLibraryLoader(
        epubLibrary,
        audiobookLibrary,
        editionsBooksContext,
        libraryContentFeedHolder
    )
    private val disposeBag = CompositeDisposable()
    /**
     * Replaced as a whole by updateFeedContent. Entries still present in the feed are reused
     * rather than rebuilt, so callers holding an entry keep a live object.
     */
    private var libraryEntries: Map<Guid, BookLibraryEntry> = mapOf()
    var allEntries: List<BookLibraryEntry> = listOf()
        private set
    private var entriesByMediaKind = mapOf<MediaKind, List<BookLibraryEntry>>()
    /**
     * Returns an empty list for a kind with no entries, and for every kind before the first load
     * finishes.
     */
    fun entriesByMediaKind(mediaKind: MediaKind) = entriesByMediaKind[mediaKind] ?: listOf()

    fun book(guid: Guid): BookLibraryEntry? = libraryEntries[guid]

    fun setSyncedAudioPositionController(controller: SyncedAudioPositionController) {
        audiobookLibrary.syncedAudioPositionController = controller
    }

    fun setSyncedReadingPositionProvider(provider: SyncedReadingPositionProvider) {
        epubLibrary.setSyncedReadingPositionProvider(provider)
    }

    /**
     * Collects, in feed order, the names of the book lists whose books contain this entry's guid.
     * Example: with lists "Favourites" = [g1, g2] and "Later" = [g3], the entry g2 yields
     * ["Favourites"].
     */
    fun bookListMemberships(libraryEntry: BookLibraryEntry): List<String> {
        val lists = libraryContentFeedHolder.libraryContentFeed.bookLists
        return lists.asSequence()
            .filter { bookList -> bookList.books.contains(libraryEntry.guid) }
            .map { bookList -> bookList.name }.toList()
    }

    private var _compositionModel: CompositionModel? = null
    val compositionModel: CompositionModel? get() = _compositionModel

    fun setAnalyticsExtraAttributes(extraAttributes: Map<String, Any>?) {
        epubLibrary.setAnalyticsExtraAttributes(extraAttributes)
        audiobookLibrary.setAnalyticsExtraAttributes(extraAttributes)
    }

    fun addAudiobookPlayerEventListener(listener: PlayerEventListener) {
        audiobookLibrary.addPlayerEventListener(listener)
    }

    fun removeAudiobookPlayerEventListener(listener: PlayerEventListener) {
        audiobookLibrary.removePlayerEventListener(listener)
    }

    fun addBooksAnalyticsListener(listener: ReaderUiEventListener) {
        epubLibrary.addReadingUiEventListener(listener)
    }

    fun removeBooksAnalyticsListener(listener: ReaderUiEventListener) {
        epubLibrary.removeReadingUiEventListener(listener)
    }

    fun closeBooks() {
        epubLibrary.closeBookIfOpen()
        audiobookLibrary.closeAudiobookIfOpen()
    }

    /**
     * Open content is closed before deletion starts. Only entries with something on disk are
     * deleted, taken from the cached entriesOnDisk list.
     */
    fun deleteAllBooks() {
        closeBooks()
        delete(entriesOnDisk.map { entry -> entry.guid })
    }

    fun setDownloadRequirements(
        bookPrefixUrl: URL,
        albumPrefixUrl: URL?,
        playlistPrefixUrl: URL?
    ) {
        this.downloadRequirements = BookDownload.DownloadRequirements(
            bookPrefixUrl,
            albumPrefixUrl,
            playlistPrefixUrl,
            downloadFactory,
            downloadQueue,
            tokenProvider
        )
    }

    /**
     * A null value marks the cache as stale; updateLocalContent resets it to null, and the getter
     * below recomputes it on the next read.
     */
    private var _entriesOnDisk: List<BookLibraryEntry>? = null
    val entriesOnDisk: List<BookLibraryEntry>
        get() {
            if (_entriesOnDisk == null) {
                _entriesOnDisk = allEntries.filter { entry -> entry.isAnythingOnDisk }
            }

            return _entriesOnDisk!!
        }

    /**
     * Forwards every callback to a private method of this class, so entries can manage their
     * content without those methods being public.
     */
    private val entryDelegate = object : BookLibraryEntry.Delegate {
        override fun delete(guid: Guid) {
            this@BookLibrary.delete(guid)
        }

        override fun existingAudiobookPlayer(audiobook: Audiobook): AudiobookPlayer? {
            return this@BookLibrary.existingAudiobookPlayer(audiobook)
        }

        override fun getOrCreateEpub(guid: Guid) = this@BookLibrary.getOrCreateEpub(guid)
        override fun epub(guid: Guid) = this@BookLibrary.epub(guid)
        override fun deleteEpub(guid: Guid) = this@BookLibrary.deleteEpub(guid)
        override fun deleteEpub(epub: Book) = this@BookLibrary.deleteEpub(epub)
        override fun getOrCreateAudiobook(guid: Guid) =
            this@BookLibrary.getOrCreateAudiobook(guid)

        override fun audiobook(guid: Guid) = this@BookLibrary.audiobook(guid)
        override fun deleteAudiobook(guid: Guid) = this@BookLibrary.deleteAudiobook(guid)
        override fun deleteAudiobook(audiobook: Audiobook) =
            this@BookLibrary.deleteAudiobook(audiobook)

        override fun deleteEdition(edition: Edition) {
            // Entry-initiated edition deletion notifies the listener itself and needs no
            // completion work.
            this@BookLibrary.deleteEdition(edition, true) {}
        }

        override fun editions(): Editions? = this@BookLibrary.editionsLibrary
        override fun downloadRequirements(): BookDownload.DownloadRequirements? =
            this@BookLibrary.downloadRequirements
    }

    /**
     * Initializers and init blocks run in declaration order, so entryDelegate and every other
     * field declared above already exist if the loader calls back immediately.
     */
    init {
        bookLibraryLoader.startLoading { updateLibrary() }
    }

    /**
     * Removes the local epub and audiobook directly, without the notifying variants, and then
     * removes the entry's edition when its remote book has one. The returned subject succeeds once
     * runCompletion has run. With notify = false, the caller must send the notification.
     */
    private fun delete(bookGuid: Guid, notify: Boolean = true): Single<Unit> {
        epub(bookGuid)?.let { epub -> epubLibrary.deleteBook(epub) }
        audiobook(bookGuid)?.let { audiobook -> audiobookLibrary.deleteAudiobook(audiobook) }

        // For orphans this lookup relies on libraryEntries still holding the old map, which is why
        // updateFeedContent replaces it only after the deletions start.
        val entry = libraryEntries[bookGuid]

        val completionSubject = SingleSubject.create<Unit>()
        val runCompletion = {
            if (notify) {
                updateLocalContentAndNotify()
            }

            completionSubject.onSuccess(Unit)
        }
        val edition = entry?.remoteBook?.edition

        if (entry != null && entry.remoteBook != null && edition != null) {
            deleteEdition(edition, false, runCompletion)
        } else {
            runCompletion()
        }

        // When there is no edition to delete, the subject has already succeeded by the time it is
        // returned.
        return completionSubject
    }

    /**
     * The listener is notified only when a new epub is actually created; a lookup hit notifies
     * nothing.
     */
    private fun getOrCreateEpub(bookGuid: Guid) = epub(bookGuid) ?: run {
        val epub = epubLibrary.createBook(bookGuid)?.apply { updateLocalContentAndNotify() }
        epub
    }

    private fun epub(bookGuid: Guid) = epubLibrary.getBook(bookGuid)

    private fun deleteEpub(bookGuid: Guid) {
        epub(bookGuid)?.let(this::deleteEpub)
    }

    private fun getOrCreateAudiobook(bookGuid: Guid): Audiobook? {
        var audiobook: Audiobook? = audiobook(bookGuid)
        // An existing audiobook that reports itself invalid is deleted, which notifies, and is
        // then recreated in its place.
        if (audiobook?.isValid() == false) {
            deleteAudiobook(audiobook)
            audiobook = null
        }

        return audiobook ?: createAudiobook(bookGuid)
    }

    private fun audiobook(bookGuid: Guid) = audiobookLibrary.audiobook(bookGuid)

    private fun createAudiobook(bookGuid: Guid): Audiobook? {
        return audiobookLibrary.createAudiobook(bookGuid)?.apply { updateLocalContentAndNotify() }
    }

    private fun deleteAudiobook(bookGuid: Guid) {
        audiobook(bookGuid)?.let(this::deleteAudiobook)
    }

    private fun deleteEpub(epub: Book) {
        epubLibrary.deleteBook(epub)
        updateLocalContentAndNotify()
    }

    private fun deleteAudiobook(audiobook: Audiobook) {
        audiobookLibrary.deleteAudiobook(audiobook)
        updateLocalContentAndNotify()
    }

    /**
     * completion runs inside the downloaded-editions manager callback, after the edition has been
     * removed, or at once without an editions library. notify = false leaves notification to the
     * caller.
     */
    private fun deleteEdition(edition: Edition, notify: Boolean, completion: () -> Unit) {
        // When editionsLibrary or its downloadedEditionsManager is null, the safe-call chain
        // yields null and the elvis branch runs completion at once.
        editionsLibrary?.downloadedEditionsManager?.deleteEdition(edition.uuid) {
            Log.debug { "asdf Edition removed for book: $edition" }

            if (notify) {
                updateLocalContentAndNotify()
            }

            completion()
        } ?: completion()
    }

    /**
     * Returns a player only when one already exists for this audiobook; this method never creates
     * one.
     */
    private fun existingAudiobookPlayer(audiobook: Audiobook): AudiobookPlayer? {
        return if (audiobookLibrary.hasAudiobookPlayer(audiobook)) {
            audiobookLibrary.audiobookPlayer(audiobook)
        } else {
            null
        }
    }

    /**
     * Rebuilds the entries from the feed. Example: old entries {A, B} and a feed with [B, C] give
     * B reused with its new remoteBook, C newly created, and A deleted as an orphan. allEntries,
     * entriesByMediaKind and compositionModel are all replaced in one pass.
     */
    private fun updateFeedContent() {
        val feedContent = libraryContentFeedHolder.libraryContentFeed
        val audiobooks = mutableListOf<BookLibraryEntry>()
        val albums = mutableListOf<BookLibraryEntry>()
        val playlists = mutableListOf<BookLibraryEntry>()

        val entries = feedContent.allRemoteBooks.map { remoteBook ->
            val entry = libraryEntries[remoteBook.guid]?.apply { this.remoteBook = remoteBook }
                ?: BookLibraryEntry(entryDelegate, remoteBook)

            // Each entry is sorted by its kind; the BOOK bucket is the local list named
            // audiobooks.
            when (entry.kind) {
                MediaKind.BOOK -> audiobooks.add(entry)
                MediaKind.ALBUM -> albums.add(entry)
                MediaKind.PLAYLIST -> playlists.add(entry)
            }

            entry
        }
        val entriesByGuid = entries
            .associateBy(BookLibraryEntry::guid)
            .toMutableMap()

        // Entries that are no longer in the feed get deleted.
        val orphanEntries = libraryEntries.filter { (guid, _) -> !entriesByGuid.containsKey(guid) }
            .entries.associate { (guid, entry) -> guid to entry }
        val orphanEntriesValues = orphanEntries.values.toList()

        allEntries = entries

        // Every kind gets a key here, even when its list is empty.
        entriesByMediaKind = listOf(
            MediaKind.BOOK to audiobooks,
            MediaKind.ALBUM to albums,
            MediaKind.PLAYLIST to playlists,
        ).associate { pair -> pair.first to pair.second }

        _compositionModel = CompositionModel(feedContent.bookLists, feedContent.compositions)

        val deleteOrphanBooksSingles = mutableListOf<Single<Unit>>()

        // Orphans without a guid are skipped, so their local content is left in place.
        for (entry in orphanEntriesValues) {
            entry.guid?.let { guid ->
                deleteOrphanBooksSingles.add(delete(guid, notify = false))
            }
        }

        // Replaced only now, as delete looks up each orphan's entry to find its edition.
        libraryEntries = entriesByGuid

        // The listener hears about deleted entries only after every orphan deletion has completed.
        // If there are no orphans, nothing is sent.
        if (deleteOrphanBooksSingles.isNotEmpty()) {
            Singles.all(deleteOrphanBooksSingles) {
                listener.onEntriesDeleted(orphanEntriesValues)
            }
        }
    }

    /**
     * The feed is processed first, so the notification sent by updateLocalContentAndNotify already
     * sees the new entries.
     */
    private fun updateLibrary() {
        Log.debug {
            "epubs: ${epubLibrary.getBooks().size}, audiobooks: ${audiobookLibrary.audiobooks.size}"
        }

        updateFeedContent()
        updateLocalContentAndNotify()
    }

    /**
     * Only the on-disk cache depends on local content; the entry maps themselves are left
     * unchanged.
     */
    private fun updateLocalContent() {
        _entriesOnDisk = null
    }

    internal fun updateLocalContentAndNotify() {
        updateLocalContent()
        listener.onLibraryUpdated(this)
    }

    /**
     * Asks both libraries for one guid's position in parallel. Each answer is wrapped in Optional,
     * so a missing marker or position still completes its subject.
     */
    fun positions(
        guid: Guid,
        callback: (PositionMarker?, Position?) -> Unit
    ) {
        val epubMarker = SingleSubject.create<Optional<PositionMarker?>>()
        val audiobookPosition = SingleSubject.create<Optional<Position?>>()

        val singles = listOf(epubMarker, audiobookPosition)
        epubLibrary.readingPositionForBook(guid) { marker ->
            epubMarker.onSuccess(Optional(marker))
        }
        audiobookLibrary.playingPositionForAudiobook(guid) { position ->
            audiobookPosition.onSuccess(Optional(position))
        }

        // Runs once both subjects have succeeded. The results are read by index in the order the
        // singles were listed: epub first, audiobook second.
        Singles.all(singles) { array ->
            val markerOptional = array[0] as Optional<PositionMarker?>
            val positionOptional = array[1] as Optional<Position?>
            callback(markerOptional.value, positionOptional.value)
        }
    }

    /**
     * Batch form of the lookup above. Each library returns a map covering the guids it has a
     * position for, and the callback runs after both maps have arrived.
     */
    fun positions(
        guids: List<Guid>,
        callback: (Map<Guid, PositionMarker>, Map<Guid, Position>) -> Unit
    ) {
        val markers = SingleSubject.create<Map<Guid, PositionMarker>>()
        val audiobookPositions = SingleSubject.create<Map<Guid, Position>>()
        val singles = listOf(markers, audiobookPositions)

        epubLibrary.readingPositionsForBook(guids) { positionMarkers ->
            markers.onSuccess(positionMarkers)
        }

        audiobookLibrary.playingPositionsForAudiobook(guids) { positions ->
            audiobookPositions.onSuccess(positions)
        }

        Singles.all(singles) { array ->
            callback(array[0] as Map<Guid, PositionMarker>, array[1] as Map<Guid, Position>)
        }
    }

    /**
     * Opens the player of the audiobook that has an active player, when it can be presented.
     */
    fun presentPlayer(activity: Activity) {
        // Picks the first audiobook that already has a player, and returns without doing anything
        // when there is none.
        val audiobook = audiobookLibrary.audiobooks.firstOrNull { audiobookLibrary.hasAudiobookPlayer(it) } ?: return
        // Nothing is started when the audiobook gives no intent for this activity.
        audiobook.intentForPlayerActivity(activity)?.let { activity.startActivity(it) }
    }

    /**
     * Waits for editions initialization and updates the feed only when it reports COMPLETED. The
     * subscription is kept in disposeBag. Without an init token, nothing is subscribed.
     */
    fun refreshEditionsFeed() {
        editionsInitToken?.initCompleted?.subscribeBy {
            if (it == EditionsInitToken.InitCompletion.COMPLETED) {
                editionsLibrary?.updateFeed {
                    Log.debug { "Editions feed updated" }
                }
            }
        }?.let(disposeBag::add)
    }

    /**
     * Deletes each guid without its own notification, then sends one notification after all
     * deletions have completed. An empty list triggers no deletion and no notification.
     */
    fun delete(bookGuids: List<Guid>) {
        val singleCompletions = bookGuids
            .map { bookGuid -> delete(bookGuid, notify = false) }

        if (singleCompletions.isNotEmpty()) {
            Singles.all(singleCompletions) {
                updateLocalContentAndNotify()
            }
        }
    }
}
