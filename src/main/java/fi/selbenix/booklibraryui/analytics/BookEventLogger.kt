/*
 * Turns reader and audiobook player callbacks from the book library, plus direct calls, into
 * analytics events sent to the library event logger. Every event starts from baseEvent, which
 * copies book metadata (publisher, title, author, categories, work id, ISBNs, media type) into
 * attributes. Reading and listening events also add a progress percentage read from the library's
 * stored positions. The two listeners registered in init record the open epub and audiobook in
 * mutable fields. Audiobook start and end events pass through logAudiobookEvent, which drops a
 * repeat of the last state recorded for the same book and kind.
 */
package fi.selbenix.booklibraryui.analytics

import android.app.Activity
import fi.selbenix.audiobooks.AudiobookPlayer
import fi.selbenix.audiobooks.AudiobookPlayerStateContext
import fi.selbenix.audiobooks.PlayerEventListener
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.BookLibraryCategories
import fi.selbenix.booklibraryui.BookType
import fi.selbenix.booklibraryui.metadata.BookMetadata
import fi.selbenix.booklibraryui.metadata.BookMetadataProvider
import fi.selbenix.books.Book
import fi.selbenix.books.ReaderUiEventListener
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.analytics.Event
import fi.selbenix.common.analytics.LibraryEventLogger
import kotlin.math.round

/**
 * Has no public state; once constructed, it logs through its own listeners and the two logEvent
 * overloads.
 */
public class BookEventLogger(
    private val bookLibrary: BookLibrary,
    private val eventLogger: LibraryEventLogger,
    private val bookMetadataProvider: BookMetadataProvider,
    private val bookLibraryCategories: BookLibraryCategories
) {
    /**
     * Last guid and state logged per kind, compared by logAudiobookEvent to suppress consecutive
     * duplicates; book and track are tracked separately so a track can stop while the book stays
     * playing.
     */
    private var latestBookPlayingState: Pair<Guid, PlayingState>? = null
    private var latestTrackPlayingState: Pair<Guid, PlayingState>? = null

    /**
     * Metadata cached when playback starts so later state changes can log without another lookup;
     * it is replaced only when a PLAYING event arrives for a different player guid.
     */
    private var activeAudiobook: Pair<Guid, BookMetadata>? = null
    /**
     * Set when the reader is presented and cleared on dismiss; page and end events are logged only
     * while it is non-null.
     */
    private var activeEpub: Pair<Guid, BookMetadata>? = null

    /**
     * Looks up metadata by guid and sends nothing when the lookup yields null; extra attributes
     * are applied after the base attributes.
     */
    public fun logEvent(eventName: String, guid: Guid, bookType: BookType? = null, attributes: Map<String, String>? = null) {
        bookMetadataProvider.localMetadata(guid) { metadata ->
            if (metadata != null) {
                val event = baseEvent(eventName, metadata, bookType)
                if (attributes != null) {
                    attributes.forEach { key, value -> event.setAttribute(key, value) }
                }

                eventLogger.onEvent(event)
            }
        }
    }

    /**
     * Skips the lookup because the caller already has metadata; no media type is given, so both
     * ISBN kinds are attempted.
     */
    public fun logEvent(eventName: String, metadata: BookMetadata) {
        val event = baseEvent(eventName, metadata)
        eventLogger.onEvent(event)
    }

    /**
     * Builds the attribute set shared by every event; bookType picks the media type label and
     * which ISBN list is searched.
     */
    @Suppress("ComplexMethod")
    private fun baseEvent(eventName: String, metadata: BookMetadata, bookType: BookType? = null): Event {
        val analyticsEvent = Event.create(eventName)

        analyticsEvent.setAttribute("BookPublisher", metadata.publisherName)
        analyticsEvent.setAttribute("BookTitle", metadata.title)
        analyticsEvent.setAttribute("BookAuthor", metadata.author)
        // Library categories win and are sorted before joining, e.g. ["Poetry", "Drama"] becomes
        // "Drama, Poetry"; otherwise the metadata category is used, then an empty string, so the
        // attribute is always set.
        analyticsEvent.setAttribute("BookCategories", bookLibraryCategories.categoriesForBook(metadata.guid)?.sorted()?.joinToString(", ") ?: metadata.extraMetadata?.category ?: "")
        workId(metadata)?.let { analyticsEvent.setAttribute("BookWorkId", it) }

        // Kept as lambdas so each branch below can call one or both; an ISBN attribute is added
        // only when a matching id exists.
        val setEpubISBN = {
            metadata.externalIds?.firstOrNull { it.identifierType == EPUB_ISBN_EXTERNAL_ID_TYPE }?.identifier?.let { analyticsEvent.setAttribute("BookEpubISBN", it) }
        }
        val setAudioISBN = {
            metadata.audiobookExternalIds?.firstOrNull { it.identifierType == EPUB_ISBN_EXTERNAL_ID_TYPE }?.identifier?.let { analyticsEvent.setAttribute("BookAudioISBN", it) }
        }

        when (bookType) {
            BookType.EPUB -> {
                analyticsEvent.setAttribute("BookMediaType", "epub")
                setEpubISBN()
            }
            BookType.AUDIOBOOK -> {
                analyticsEvent.setAttribute("BookMediaType", "audio")
                setAudioISBN()
            }
            BookType.EDITION -> {
                analyticsEvent.setAttribute("BookMediaType", "edition")
                setEpubISBN()
            }
            else -> {
                // With no book type, no BookMediaType attribute is set and both ISBNs are added
                // when present.
                setEpubISBN()
                setAudioISBN()
            }
        }

        return analyticsEvent
    }

    private fun epubWorkId(metadata: BookMetadata): String? =
        metadata.externalIds?.firstOrNull { it.identifierType == WORK_ID_EXTERNAL_ID_TYPE }?.identifier

    private fun audiobookWorkId(metadata: BookMetadata): String? =
        metadata.audiobookExternalIds?.firstOrNull { it.identifierType == WORK_ID_EXTERNAL_ID_TYPE }?.identifier

    /**
     * The epub work id takes precedence; the audiobook one is used only when the epub list has
     * none.
     */
    private fun workId(metadata: BookMetadata): String? {
        return epubWorkId(metadata) ?: audiobookWorkId(metadata)
    }

    /**
     * Progress comes from the reader marker, the first value the positions callback supplies, and
     * the event is sent from inside that callback.
     */
    private fun logEpubEvent(eventName: String, metadata: BookMetadata, pageNumber: Int? = null, totalPages: Int? = null) {
        bookLibrary.positions(metadata.guid) { readerMarker, _ ->
            val event = baseEvent(eventName, metadata)

            // Page attributes appear only when both numbers are given, so start and end events
            // carry no page data.
            if (pageNumber != null && totalPages != null) {
                event.setAttribute("BookCurrentPage", pageNumber)
                event.setAttribute("BookTotalPages", totalPages)
            }

            readerMarker?.let { marker -> event.setAttribute("BookProgress", formatProgress(marker.progress)) }

            eventLogger.onEvent(event)
        }
    }

    public enum class PlayingState {
        PLAYING,
        STOPPED
    }

    public enum class PlayingStateType {
        BOOK,
        TRACK
    }

    /**
     * For example, two PLAYING track events in a row for the same guid log once; a STOPPED in
     * between lets the next PLAYING log again.
     */
    private fun logAudiobookEvent(
        eventName: String,
        metadata: BookMetadata,
        playingState: PlayingState,
        playingStateType: PlayingStateType
    ) {
        // The stored state is updated before positions are fetched, so a duplicate that arrives
        // while that fetch is pending is already ignored.
        if (playingStateType == PlayingStateType.TRACK) {
            if (latestTrackPlayingState?.first == metadata.guid &&
                latestTrackPlayingState?.second == playingState
            ) {
                Log.debug { "Ignoring track event identical to the previous one: $latestTrackPlayingState" }
                return
            } else {
                latestTrackPlayingState = Pair(metadata.guid, playingState)
            }
        }

        if (playingStateType == PlayingStateType.BOOK) {
            if (latestBookPlayingState?.first == metadata.guid &&
                latestBookPlayingState?.second == playingState
            ) {
                Log.debug { "Ignoring book event identical to the previous one: $latestBookPlayingState" }
                return
            } else {
                latestBookPlayingState = Pair(metadata.guid, playingState)
            }
        }

        // Uses the audiobook marker, the second callback value, for progress; the reader marker is
        // ignored here.
        bookLibrary.positions(metadata.guid) { _, audiobookMarker ->
            val event = baseEvent(eventName, metadata)

            audiobookMarker?.let { marker -> event.setAttribute("BookProgress", formatProgress(marker.progress)) }

            eventLogger.onEvent(event)
        }
    }

    /**
     * Of its callbacks, only presentation, page navigation and dismissal produce events.
     */
    private val booksAnalyticsListener = object : ReaderUiEventListener {
        override fun onPresented(book: Book, themeIdentifier: String, orientation: ReaderUiEventListener.Orientation) {
            // A second presentation without a dismiss in between drops the previous book, so no
            // end event is logged for it.
            if (activeEpub != null) {
                Log.warn { "An epub is already active: $activeEpub" }
                activeEpub = null
            }

            // activeEpub is set only once metadata is found; without metadata nothing is logged
            // and later page events are skipped.
            bookMetadataProvider.localMetadata(book.guid) { metadata ->
                metadata?.let {
                    activeEpub = Pair(book.guid, metadata)
                    logEpubEvent("Did start reading book", metadata)
                }
            }
        }

        override fun onNavigatedToPage(activity: Activity, book: Book, pageNumber: Int, pageCount: Int) {
            activeEpub?.let {
                logEpubEvent("Did change book page", it.second, pageNumber, pageCount)
            }
        }

        override fun onThemeChanged(book: Book, themeIdentifier: String) { }

        override fun onDismissed(book: Book) {
            activeEpub?.let {
                logEpubEvent("Did end reading book", it.second)
                activeEpub = null
            }
        }

        override fun onTocOpened(book: Book) { }
        override fun onTocClosed(book: Book) { }

        override fun onLayoutChanged(
            book: Book,
            orientation: ReaderUiEventListener.Orientation,
            pageNumber: Int,
            pageCount: Int
        ) { }

        override fun onFontSizeChanged(book: Book, fontSize: Int) { }
    }

    /**
     * Converts a 0..1 fraction to a whole percent, e.g. 0.456 gives 46; kotlin.math.round sends
     * halves to the even neighbour, so 0.125 gives 12.
     */
    private fun formatProgress(progress: Double): Int = round(100 * progress).toInt()

    private val audiobooksAnalyticsListener = object : PlayerEventListener {
        override fun onPlaybackStateChanged(audiobookPlayer: AudiobookPlayer, state: PlayerEventListener.State) {
            when (state) {
                PlayerEventListener.State.PLAYING -> {
                    activeAudiobook?.let {
                        // A different player guid clears the cached book so the null check below
                        // fetches metadata for the new one.
                        if (it.first != audiobookPlayer.guid) {
                            activeAudiobook = null
                        } else {
                            logAudiobookEvent("Did start listening to track", it.second, PlayingState.PLAYING, PlayingStateType.TRACK)
                            logAudiobookEvent("Did start listening to book", it.second, PlayingState.PLAYING, PlayingStateType.BOOK)
                        }
                    }

                    // Reached both when nothing was active and after the cache was cleared just
                    // above.
                    if (activeAudiobook == null) {
                        bookMetadataProvider.localMetadata(audiobookPlayer.guid) { metadata ->
                            metadata?.let {
                                activeAudiobook = Pair(audiobookPlayer.guid, metadata)
                                logAudiobookEvent("Did start listening to track", metadata, PlayingState.PLAYING, PlayingStateType.TRACK)
                                logAudiobookEvent("Did start listening to book", metadata, PlayingState.PLAYING, PlayingStateType.BOOK)
                            }
                        }
                    }
                }

                // Every non-playing state counts as the end of the current track.
                PlayerEventListener.State.PAUSED, PlayerEventListener.State.STOPPED, PlayerEventListener.State.NONE, PlayerEventListener.State.UNKNOWN -> {
                    activeAudiobook?.let {
                        logAudiobookEvent("Did end listening to track", it.second, PlayingState.STOPPED, PlayingStateType.TRACK)

                        // A stop caused by moving between tracks ends only the track, so the book
                        // session stays open and the next PLAYING logs only the track start, the
                        // book start being a duplicate.
                        if (state.context != AudiobookPlayerStateContext.TRACK_WILL_CHANGE &&
                            state.context != AudiobookPlayerStateContext.TRACK_DID_CHANGE
                        ) {
                            logAudiobookEvent("Did end listening to book", it.second, PlayingState.STOPPED, PlayingStateType.BOOK)
                        }
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Must stay after the listener properties: Kotlin runs initializers in declaration order, so
     * placed earlier it would register listeners that are still null.
     */
    init {
        bookLibrary.addBooksAnalyticsListener(booksAnalyticsListener)
        bookLibrary.addAudiobookPlayerEventListener(audiobooksAnalyticsListener)
    }

    private companion object {
        // Identifier type of ISBN-13 entries, used for both epub and audiobook ids
        const val EPUB_ISBN_EXTERNAL_ID_TYPE = "ISBN-13"
        const val WORK_ID_EXTERNAL_ID_TYPE = "custom:Kirjav\u00e4lityksen teostunniste"
    }
}
