package fi.selbenix.booklibrary.library

import fi.selbenix.audiobooks.AudiobookLibrary
import fi.selbenix.booklibrary.feed.LibraryContentFeedHolder
import fi.selbenix.books.Library
import fi.selbenix.rxjava.disposables.CompositeDisposable

/**
 * Loads the epub and audiobook libraries from disk, the content feed and, with an editions
 * context, the editions feed once editions are initialised. The completion runs when all of them
 * are loaded and a content feed is present, and again on each later feed or editions update.
 */
internal class BookLibraryLoader(
    private val epubLibrary: Library,
    private val audiobookLibrary: AudiobookLibrary,
    private val editionsContext: EditionsBooksContext?,
    private val libraryContentFeedHolder: LibraryContentFeedHolder,
) {
    /**
     * Read only by StartLoadingInitListener, which exists only with an editions context.
     */
    val editionsBooksContext: EditionsBooksContext
        get() = requireNotNull(editionsContext)

    private val disposeBag = CompositeDisposable()
    private var completion: (() -> Unit)? = null
    private var pendingLoads = 0

    @Synchronized
    private fun loadFinished() {
        if (pendingLoads > 0) {
            pendingLoads -= 1
        }
        if (pendingLoads == 0) {
            notifyLoaded()
        }
    }

    private fun notifyLoaded() {
        if (libraryContentFeedHolder.hasLibraryContentFeed) {
            completion?.invoke()
        }
    }

    fun startLoading(completion: () -> Unit) {
        this.completion = completion
        pendingLoads = if (editionsContext != null) 4 else 3

        if (epubLibrary.hasLoadedBooksFromDisk()) {
            loadFinished()
        } else {
            epubLibrary.addListener { loadFinished() }
            epubLibrary.startLoadingBooksFromDisk()
        }

        if (audiobookLibrary.hasLoadedBooks) {
            loadFinished()
        } else {
            audiobookLibrary.addListener { loadFinished() }
            audiobookLibrary.startLoadingAudiobooksFromDisk()
        }

        disposeBag.add(libraryContentFeedHolder.initialLoadCompleted.subscribe { _ ->
            loadFinished()
            libraryContentFeedHolder.addListener { if (pendingLoads == 0) notifyLoaded() }
        })

        editionsContext?.let { context ->
            val initListener = StartLoadingInitListener(this)
            disposeBag.add(context.initToken.initCompleted.subscribe { initListener(it) })
        }
    }

    /**
     * Called when the editions feed update has finished, whether it succeeded or not.
     */
    fun onEditionsLoadingFinished(success: Boolean) {
        loadFinished()
    }
}
