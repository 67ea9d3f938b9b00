/*
 * Keeps the in-memory list of books, each stored as a guid-named directory under a books
 * directory, together with the reading-position persister, listeners and ad manager.
 * startLoadingBooksFromDisk runs once, and on the file-system executor it loads each book
 * directory, deletes unloadable directories and unknown files, then migrates and loads reading
 * positions. The loaded list is then handed to the main-thread executor, which fills mBooks and
 * notifies Listeners. createBook is refused until that handoff has happened. deleteBook closes,
 * stops and invalidates a book while its directory is removed in the background.
 */
package fi.selbenix.books

import fi.selbenix.ads.AdManager
import fi.selbenix.common.Assertions
import fi.selbenix.common.Guid
import fi.selbenix.common.Helpers
import fi.selbenix.common.Log
import java.io.File
import java.util.concurrent.Executor

/*
A Library object manages multiple books.
 */
class Library(
    booksDirectory: File,
    deletionTempDirectory: File,
    bookFactory: BookFactory,
    mainThreadExecutor: Executor,
    fileSystemExecutor: Executor,
    adManager: AdManager,
    bookEventBroadcaster: BookEventBroadcaster
) : PerBookAdPlacementsStore.PathProvider {
    /**
     * Called once the books read from disk have been added on the main-thread executor.
     */
    fun interface Listener {
        fun onLoadedBooksFromDisk()
    }

    /**
     * Only stored and returned by this class; null until set.
     */
    private var mSyncedReadingPositionProvider: SyncedReadingPositionProvider? = null

    private val mAdManager: AdManager
    private val mBookEventBroadcaster: BookEventBroadcaster
    private val mBookFactory: BookFactory
    private val mBooksDirectory: File
    private val mDeletionTempDirectory: File
    private val mFileSystemExecutor: Executor
    private val mMainThreadExecutor: Executor
    private val mPositionPersister: ReadingPositionPersister
    private val mPositionsFile: File

    /**
     * Filled by addBooksFromDisk, after which createBook and deleteBook add and remove entries.
     */
    private val mBooks: MutableList<Book>
    private val mListeners: MutableList<Listener>
    private val mReaderUiEventListeners: ReaderUiEventMultiListener
    /**
     * Set when the disk list is added; createBook refuses to run until then.
     */
    private var mHasLoadedBooks: Boolean = false
    /**
     * Guards startLoadingBooksFromDisk so the background load is scheduled only once.
     */
    private var mHasStartedLoadingBooks: Boolean = false

    private fun deleteBookDirectoryInBackground(bookDir: File?) {
        Helpers.deleteDirectoryInBackground(bookDir, mDeletionTempDirectory, mFileSystemExecutor)
    }

    /**
     * Notifying over a copy lets a listener add listeners during notification without disturbing
     * the iteration.
     */
    private fun getListenersCopy(): List<Listener> {
        return ArrayList(mListeners)
    }

    private fun addBooksFromDisk(booksOnDisk: List<Book>) {
        mHasLoadedBooks = true
        // Books can only be created after this point, so a non-empty list here would mean loading
        // ran twice.
        Assertions.assertTrue(mBooks.isEmpty())
        mBooks.addAll(booksOnDisk)
        postOnLoadedBooksFromDisk()
    }

    /**
     * Directory scanning and position loading stay on the file-system executor; only the list
     * handoff is posted to the main thread.
     */
    private fun loadBooksOnBackground() {
        val books = loadBooks(mBooksDirectory)
        loadPersistedPositions(books)

        mMainThreadExecutor.execute { addBooksFromDisk(books) }
    }

    private fun loadBooks(directory: File): List<Book> {
        val books = ArrayList<Book>()
        // listFiles gives null for a missing or unreadable directory, which yields no books.
        val children = directory.listFiles() ?: return books
        // Only the shared positions file is kept among plain files, e.g. reading-positions.json
        // stays while any other file in the books directory is deleted.
        val knownFiles = ArrayList<File>()
        knownFiles.add(mPositionsFile)

        for (file in children) {
            if (file.isDirectory) {
                // A directory the factory cannot load yields null and is removed with all its
                // contents.
                val book = mBookFactory.loadBook(file)
                if (book != null) {
                    books.add(book)
                } else {
                    Log.warn("Error loading book from disk, deleting: " + file.absolutePath)
                    file.deleteRecursively()
                }
            } else if (!knownFiles.contains(file)) {
                Log.warn("Unknown file, deleting: " + file.absolutePath + ": " + file.length())
                file.delete()
            }
        }

        return books
    }

    /**
     * Hands each book's own reading-position.json path to the persister's migration step before
     * the combined positions are loaded.
     */
    private fun loadPersistedPositions(booksOnDisk: List<Book>) {
        Assertions.assertNotMainThread()
        val booksInfo = ArrayList<ReadingPositionPersister.BookInfo>()

        for (book in booksOnDisk) {
            val guid = book.guid
            val posFile = File(pathForGuid(book.guid), "reading-position.json")
            booksInfo.add(ReadingPositionPersister.BookInfo(guid, posFile))
        }

        mPositionPersister.migrateReadingPositionsIfNeeded(booksInfo)
        mPositionPersister.loadPositions()
    }

    private fun postOnLoadedBooksFromDisk() {
        for (listener in getListenersCopy()) listener.onLoadedBooksFromDisk()
    }

    fun adManager(): AdManager {
        return mAdManager
    }

    /**
     * Ad placements live inside the book's own directory, so deleting the book directory removes
     * them too.
     */
    override fun adPlacementsPath(guid: Guid): File {
        return File(pathForGuid(guid), "ad-placements.json")
    }

    fun addListener(listener: Listener) {
        // Duplicate adds are ignored, so each listener is notified once per load.
        if (mListeners.contains(listener)) return
        mListeners.add(listener)
    }

    fun addReadingUiEventListener(listener: ReaderUiEventListener) {
        mReaderUiEventListeners.addListener(listener)
    }

    fun closeBookIfOpen() = mBookEventBroadcaster.sendCloseBook()

    fun createBook(guid: Guid): Book? {
        // Before the load finishes mBooks is incomplete, so a clash with a guid still on disk
        // could not be detected.
        if (!mHasLoadedBooks) {
            Log.error("Cannot create books before has loaded books from disk")
            return null
        }

        if (getBook(guid) != null) {
            Log.error("Book with guid '$guid' exists already.")
            return null
        }

        val directory = pathForGuid(guid)
        // Returns null when the directory is absent and cannot be created; an existing directory
        // is reused.
        if (!directory.exists() && !directory.mkdirs()) return null

        val book = mBookFactory.newBook(guid, directory)
        mBooks.add(book)

        return book
    }

    fun deleteBook(book: Book) {
        // Precondition: the book belongs to this library; it is closed and stopped before its
        // directory is scheduled for deletion.
        Assertions.assertTrue(mBooks.contains(book))

        mBookEventBroadcaster.sendCloseBook(book.guid)
        if (book.loadingState != null) {
            book.stopLoading()
        }
        val bookDir = pathForGuid(book.guid)
        deleteBookDirectoryInBackground(bookDir)
        book.willBeDeleted()
        book.invalidate()
        mBooks.remove(book)
    }

    /**
     * Linear scan by guid; returns the first match or null.
     */
    fun getBook(guid: Guid): Book? {
        for (book in mBooks) {
            if (book.guid == guid) {
                return book
            }
        }

        return null
    }

    fun getBooks(): List<Book> {
        return ArrayList(mBooks)
    }

    fun getReaderUiEventListener(): ReaderUiEventListener {
        return mReaderUiEventListeners
    }

    fun getReadingPositionPersister(): ReadingPositionPersister {
        Assertions.assertTrue(mPositionPersister != null)
        return mPositionPersister
    }

    fun hasLoadedBooksFromDisk(): Boolean {
        return mHasLoadedBooks
    }

    /**
     * For guid G this gives booksDirectory/G; book creation, deletion, position and ad-placement
     * paths all derive from it.
     */
    fun pathForGuid(guid: Guid): File {
        return File(mBooksDirectory, guid.toString())
    }

    fun readingPositionForBook(guid: Guid, callback: ReadStoredPositionCallback) {
        mPositionPersister.readStoredPosition(guid, null, callback)
    }

    fun readingPositionsForBook(guids: List<Guid>, callback: ReadStoredPositionsCallback) {
        mPositionPersister.readStoredPositions(guids, callback)
    }

    fun removeReadingUiEventListener(listener: ReaderUiEventListener) {
        mReaderUiEventListeners.removeListener(listener)
    }

    fun setAnalyticsExtraAttributes(extraAttributes: Map<String, Any>?) {
        mReaderUiEventListeners.setAnalyticsExtraAttributes(extraAttributes)
    }

    fun setSyncedReadingPositionProvider(provider: SyncedReadingPositionProvider?) {
        mSyncedReadingPositionProvider = provider
    }

    fun startLoadingBooksFromDisk() {
        // Later calls do nothing, even if the first load has not finished.
        if (mHasStartedLoadingBooks) return
        mHasStartedLoadingBooks = true
        mFileSystemExecutor.execute { loadBooksOnBackground() }
    }

    fun syncedReadingPositionProvider(): SyncedReadingPositionProvider? {
        return mSyncedReadingPositionProvider
    }

    init {
        mBooksDirectory = booksDirectory
        mDeletionTempDirectory = deletionTempDirectory
        mBookFactory = bookFactory
        mFileSystemExecutor = fileSystemExecutor
        mMainThreadExecutor = mainThreadExecutor
        mAdManager = adManager
        mBookEventBroadcaster = bookEventBroadcaster
        // The positions file sits directly in the books directory beside the book directories,
        // which is why loadBooks keeps it.
        mPositionsFile = File(mBooksDirectory, "reading-positions.json")
        mPositionPersister = ReadingPositionPersister(mPositionsFile, mainThreadExecutor, fileSystemExecutor)
        mBooks = ArrayList()
        mListeners = ArrayList()
        mReaderUiEventListeners = ReaderUiEventMultiListener()
    }
}
