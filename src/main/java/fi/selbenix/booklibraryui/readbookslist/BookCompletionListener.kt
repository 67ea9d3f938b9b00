/*
 * Sends three completion signals to the same store call, setCompleted(guid, true). The first is an
 * edition guid emitted by the observable passed in at construction. The second is an e-book reader
 * page event whose page number equals the page count. The third is an audiobook player state whose
 * context is BOOK_DID_COMPLETE. The reader and player callbacks only fire once this object is
 * registered as a listener.
 */
package fi.selbenix.booklibraryui.readbookslist

import android.app.Activity
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.AudiobookPlayerStateContext
import fi.selbenix.audiobooks.PlayerEventListener
import fi.selbenix.books.Book
import fi.selbenix.books.ReaderUiEventListener
import fi.selbenix.common.Guid
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.functions.Consumer

/**
 * Mark edition as "read" when it gets completed in EBook or AudioBook reader
 */
class BookCompletionListener(private val readBooksListStore: ReadBooksListStore,
                             private val didCompleteEdition: Observable<Guid>) :
        PlayerEventListener, ReaderUiEventListener {

    /**
     * Subscribes once, at construction, so guids from the observable reach the store without any
     * further call.
     */
    init {
        didCompleteEdition.subscribe(object : Consumer<Guid> {
            override fun accept(guid: Guid) {
                readBooksListStore.setCompleted(guid, true)
            }
        })
    }

    override fun onNavigatedToPage(activity: Activity, book: Book, pageNumber: Int, pageCount: Int) {
        // Only the final page counts: with pageCount 200, pageNumber 200 marks the book, while 199
        // does nothing.
        if (pageNumber == pageCount) {
            readBooksListStore.setCompleted(book.guid, true)
        }
    }

    override fun onPlaybackStateChanged(audiobookPlayer: AudiobookPlayer, state: PlayerEventListener.State) {
        // Other playback state changes are ignored.
        if (state.context == AudiobookPlayerStateContext.BOOK_DID_COMPLETE) {
            // The guid is taken from the player because this callback receives no book.
            val guid: Guid = audiobookPlayer.guid
            readBooksListStore.setCompleted(guid, true)
        }
    }

    /**
     * The remaining reader callbacks carry no completion signal and stay empty.
     */
    override fun onDismissed(book: Book) {
        // noop
    }

    override fun onFontSizeChanged(book: Book, fontSize: Int) {
        // noop
    }

    override fun onLayoutChanged(book: Book, orientation: ReaderUiEventListener.Orientation, pageNumber: Int, pageCount: Int) {
        // noop
    }

    override fun onPresented(book: Book, themeIdentifier: String, orientation: ReaderUiEventListener.Orientation) {
        // noop
    }

    override fun onThemeChanged(book: Book, themeIdentifier: String) {
        // noop
    }

    override fun onTocClosed(book: Book) {
        // noop
    }

    override fun onTocOpened(book: Book) {
        // noop
    }

}
