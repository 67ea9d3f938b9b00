/*
 * Turns reader and audiobook player events from the book library into streams of stored reading
 * positions. The listeners are registered with BookLibrary on construction. A page navigation in
 * the reader looks up the book's positions and emits its text marker. Audio playback drives a
 * repeating poll on a Handler that emits the audio marker until playback pauses or stops.
 * onDestroy must be called to unregister both listeners and cancel any pending poll.
 */
package fi.selbenix.booklibraryui.position

import android.app.Activity
import android.os.Handler
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.PlayerEventListener
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.books.Book
import fi.selbenix.books.ReaderUiEventListener
import fi.selbenix.common.Guid
import fi.selbenix.common.utils.postDelayed
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject

internal class PositionEventBridge(
    private val bookLibrary: BookLibrary,
) {
    /**
     * Handler() binds to the Looper of the thread that constructs it, so this class must be
     * created on a thread that has one, and the poll runs on that thread.
     */
    private val audioPollHandler = Handler()
    /**
     * PublishSubjects replay nothing: subscribers only see positions emitted after they subscribe.
     */
    private val audioPublisher = PublishSubject.create<BookAudioPosition>()
    private val epubPublisher = PublishSubject.create<BookEpubPosition>()

    private val booksAnalyticsListener = object : ReaderUiEventListener {
        override fun onPresented(book: Book, themeIdentifier: String, orientation: ReaderUiEventListener.Orientation) = Unit
        override fun onDismissed(book: Book) = Unit
        override fun onLayoutChanged(
            book: Book,
            orientation: ReaderUiEventListener.Orientation,
            pageNumber: Int,
            pageCount: Int
        ) = Unit
        override fun onFontSizeChanged(book: Book, fontSize: Int) = Unit
        override fun onThemeChanged(book: Book, themeIdentifier: String) = Unit
        override fun onTocOpened(book: Book) = Unit
        override fun onTocClosed(book: Book) = Unit
        // Only page navigation is acted on; the other reader events are ignored.
        override fun onNavigatedToPage(activity: Activity, book: Book, pageNumber: Int, pageCount: Int) {
            onPageChanged(book.guid)
        }
    }

    private val audiobooksAnalyticsListener = object : PlayerEventListener {
        // PLAYING starts polling; PAUSED, STOPPED and NONE publish one final position and cancel
        // polling; any other state leaves a running poll as it is.
        override fun onPlaybackStateChanged(audiobookPlayer: AudiobookPlayer, state: PlayerEventListener.State) {
            when (state) {
                PlayerEventListener.State.PLAYING -> onAudioStarted(audiobookPlayer.guid)
                PlayerEventListener.State.PAUSED,
                PlayerEventListener.State.STOPPED,
                PlayerEventListener.State.NONE -> onAudioStopped(audiobookPlayer.guid)
                else -> {
                    // do nothing
                }
            }
        }
    }

    init {
        bookLibrary.addBooksAnalyticsListener(booksAnalyticsListener)
        bookLibrary.addAudiobookPlayerEventListener(audiobooksAnalyticsListener)
    }

    fun getAudioObservable(): Observable<BookAudioPosition> {
        return audioPublisher
    }

    fun getEpubObservable(): Observable<BookEpubPosition> {
        return epubPublisher
    }

    fun onDestroy() {
        bookLibrary.removeBooksAnalyticsListener(booksAnalyticsListener)
        bookLibrary.removeAudiobookPlayerEventListener(audiobooksAnalyticsListener)
        audioPollHandler.removeCallbacksAndMessages(null)
    }

    private fun onAudioStarted(guid: Guid) {
        pollAudio(guid)
    }

    /**
     * Publishing before cancelling records where playback stopped, even if the next 5 s tick has
     * not come yet.
     */
    private fun onAudioStopped(guid: Guid) {
        updateAudioPosition(guid)
        audioPollHandler.removeCallbacksAndMessages(null)
    }

    private fun onPageChanged(guid: Guid) {
        // Only the first marker of the positions callback is used here; a null marker emits
        // nothing.
        bookLibrary.positions(guid) { positionMarker, _ ->
            if (positionMarker != null) {
                epubPublisher.onNext(BookEpubPosition(guid, positionMarker))
            }
        }
    }

    // Publishes the audio position every 5 seconds until stopped
    private fun pollAudio(guid: Guid) {
        // Clearing first keeps repeated PLAYING events from stacking parallel loops; because the
        // handler is shared, starting another guid also ends the previous guid's poll.
        audioPollHandler.removeCallbacksAndMessages(null)
        // Each run reposts itself, giving one publish every 5000 ms until onAudioStopped or
        // onDestroy cancels it.
        audioPollHandler.postDelayed(5000L) {
            updateAudioPosition(guid)
            pollAudio(guid)
        }
    }

    private fun updateAudioPosition(guid: Guid) {
        bookLibrary.positions(guid) { _, audioMarker ->
            if (audioMarker != null) {
                audioPublisher.onNext(BookAudioPosition(guid, audioMarker))
            }
        }
    }
}
