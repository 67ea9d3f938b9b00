package fi.selbenix.booklibrary.feed

import fi.selbenix.rxjava.Single
import fi.selbenix.rxjava.subjects.SingleSubject
import java.io.File
import java.util.concurrent.Executor

/**
 * configure must run before libraryContentFeedUpdated. The executors, file and sorting are
 * lateinit and throw until set.
 */
object LibraryContentFeedHolder {
    private lateinit var mainExecutor: Executor
    private lateinit var backgroundExecutor: Executor

    private var _libraryContentFeed: LibraryContentFeed? = null
    /**
     * Throws until a feed has parsed successfully; check hasLibraryContentFeed first.
     */
    internal val libraryContentFeed: LibraryContentFeed
        get() = _libraryContentFeed ?: throw IllegalStateException("app content feed not set")

    val hasLibraryContentFeed: Boolean
        get() = _libraryContentFeed != null

    /**
     * The current feed, or null before one has parsed.
     */
    val content: LibraryContentFeed?
        get() = _libraryContentFeed

    /**
     * Set when the last load found no feed file or could not parse it; cleared by a good load.
     */
    var error: Exception? = null
        private set

    private lateinit var contentFeedFile: File
    private lateinit var sorting: LibraryContentFeed.Sorting

    private val listeners: MutableSet<(LibraryContentFeed?) -> Unit> = mutableSetOf()
    private fun updateListeners() {
        // Iterates a copy, so a listener may add or remove listeners while being notified.
        listeners.toSet().forEach { it(_libraryContentFeed) }
    }

    private val initialLoadCompletedSubject: SingleSubject<Unit> = SingleSubject.create()

    /**
     *  Completes after the content feed has been loaded at least once. Emits on the main executor.
     */
    val initialLoadCompleted: Single<Unit> = initialLoadCompletedSubject

    /**
     * Parsing runs on the background executor. The field, the subject and the listeners are only
     * updated on the main executor.
     */
    private fun updateLibraryContentFeedAndNotify(libraryContentFeedFile: File) {
        backgroundExecutor.execute {
            val feed = if (libraryContentFeedFile.exists()) {
                // A missing file or failed parse yields null, and the previous feed is kept.
                LibraryContentFeed.parse(libraryContentFeedFile, this.sorting)
            } else {
                null
            }

            mainExecutor.execute {
                if (feed != null) {
                    // if we failed to read the new feed, don't override the existing one
                    _libraryContentFeed = feed
                }
                error = if (feed == null) IllegalStateException("Content feed could not be read") else null

                // at this point the initial load has been completed, listeners are notified even if the feed
                // failed to load
                if (!initialLoadCompletedSubject.hasValue()) {
                    // Only the first finished load completes it, whether or not that load
                    // succeeded.
                    initialLoadCompletedSubject.onSuccess(Unit)
                }

                // Listeners get the current feed, which stays the older one, or null, when this
                // load failed.
                this.updateListeners()
            }
        }
    }

    fun addListener(listener: (LibraryContentFeed?) -> Unit) {
        listeners.add(listener)
    }

    fun configure(
        libraryContentFeedFile: File,
        sorting: LibraryContentFeed.Sorting,
        mainExecutor: Executor,
        backgroundExecutor: Executor,
    ) {
        this.contentFeedFile = libraryContentFeedFile
        this.sorting = sorting
        this.mainExecutor = mainExecutor
        this.backgroundExecutor = backgroundExecutor
        updateLibraryContentFeedAndNotify(libraryContentFeedFile)
    }

    fun libraryContentFeedUpdated() {
        updateLibraryContentFeedAndNotify(this.contentFeedFile)
    }

    fun removeListener(listener: (LibraryContentFeed?) -> Unit) {
        listeners.remove(listener)
    }
}
