package fi.selbenix.booklibraryui.analytics

import fi.selbenix.ads.AdManager
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookType
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.tryCatch
import fi.selbenix.common.utils.RichieErrorReporting
import fi.selbenix.editions.AnalyticsEvent
import fi.selbenix.editions.AnalyticsEventId
import fi.selbenix.editions.AnalyticsListener
import fi.selbenix.rxjava.Observable
import fi.selbenix.rxjava.subjects.PublishSubject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Translates Editions SDK events to ads analytics and book analytics events.
 */
object EditionsEventLogger : AnalyticsListener {
    private val bookEventLogger: ProviderSingleWrapper<Optional<BookEventLogger?>> = Provider.bookEventLogger

    /**
     * The currently active book. Events are only handled for this book.
     * When its reading activity is destroyed, this property is set back to null.
     */
    private var activeBook: BookLibraryEntry? = null

    /**
     * Extra attributes added to page display events.
     */
    var extraAttributes: Map<String, Any>? = null

    /**
     * Page state recorded for each opened book.
     */
    private val states: MutableMap<Guid, State> = mutableMapOf()

    private var adManager: AdManager? = null

    private val didCompleteEditionSubject: PublishSubject<Guid> = PublishSubject.create<Guid>()
    /**
     * This exposes the subject only as an Observable, so only this object can emit completions.
     */
    val didCompleteEdition: Observable<Guid> = didCompleteEditionSubject

    /**
     * Log a page display event.
     */
    private fun logPageDisplayEvent(book: BookLibraryEntry, pageCount: Int) {
        // Without an ad manager, page display events are only warned about and never queued.
        adManager?.let { adManager ->
            try {
                val path = JSONArray().apply {
                    put("edition")
                    put("page")
                    put("display")
                }
                val data = JSONObject().apply {
                    put("guid", book.guid.toString())
                    put("pages", pageCount)
                    // Extra attributes are put after "guid" and "pages", so a key with either name
                    // replaces that value.
                    extraAttributes?.let { extraAttributes ->
                        extraAttributes.keys.forEach { key ->
                            put(key, extraAttributes[key])
                        }
                    }
                }
                adManager.addAnalyticsEvent("book", path, data)
            } catch (e: Exception) {
                Log.error("Cannot log page display event", e)
                RichieErrorReporting.sendErrorReport(e)
            }
        } ?: Log.warn { "Ad manager not set." }
    }

    /**
     * Operate on an available bookEventLogger without needing to unwrap its value every single time.
     */
    private fun logger(loggerCompletion: (BookEventLogger) -> Unit) {
        // If the provider yields an empty Optional, the callback is skipped and the event is
        // dropped silently.
        bookEventLogger.get { logger ->
            logger.value?.let { loggerValue ->
                loggerCompletion(loggerValue)
            }
        }
    }

    /**
     * Accept an event from the Editions SDK and log it to the ads and book analytics.
     */
    override fun onAnalyticsEvent(event: AnalyticsEvent) {
        activeBook?.let { activeBook ->

            val receivedUuid = event.parameters["IssueGuid"]
            receivedUuid ?: run {
                Log.warn { "No UUID found in event: $event" }
                return
            }

            // UUID for the current book isn't null.
            val currentBookUuid = activeBook.remoteBook.editionsUuid
            currentBookUuid?.let {
                // UUID for the current book matches the UUID present in the event.
                if (receivedUuid != currentBookUuid.toString()) {
                    Log.warn { "UUIDs don't match. Got '$receivedUuid', expected '$currentBookUuid"}
                } else {
                    when (event.name) {
                        // Did navigate to page event
                        AnalyticsEventId.EVENT_DID_NAVIGATE_TO_PAGE -> {
                            // Get page number and page count
                            val pageNumber = event.parameters["IssuePageNumber"]
                                ?: run {
                                    Log.warn { "Page number not received: $event" }
                                    // These returns leave onAnalyticsEvent entirely, because run
                                    // and let are inline.
                                    return
                                }
                            val pageCount = event.parameters["IssuePageCount"]
                                ?: run {
                                    Log.warn { "Page count not received: $event" }
                                    return
                                }

                            // This compares the raw strings, so "20" and "20" mark the edition
                            // complete. It fires before the state check below, so it can fire even
                            // when no state exists.
                            if (pageNumber == pageCount) {
                                didCompleteEditionSubject.onNext(activeBook.guid)
                            }

                            logger { logger ->
                                    logger.logEvent("Did change book page",
                                                    activeBook.guid,
                                                    BookType.EDITION,
                                                    mapOf("BookCurrentPage" to pageNumber,
                                                            "BookTotalPages" to pageCount))
                            }

                            // Reaching this return means the book analytics event above was
                            // already sent, but no page display is logged.
                            val state = states[activeBook.guid] ?: run {
                                Log.warn { "No state available for GUID on navigation event: ${activeBook.guid}" }
                                RichieErrorReporting.sendErrorReport("No state available on navigation event", "Extra info", mapOf("GUID" to activeBook.guid.toString()))
                                return
                            }
                            // A value that does not parse becomes -1. State then reports no
                            // current page, so the next navigation cannot log a page display.
                            val currentPageNumber = tryCatch { pageNumber.toInt() } ?: -1
                            val currentPageCount = tryCatch { pageCount.toInt() } ?: -1

                            // We only want to log the ad if the page count didn't change, and
                            // the page number was incremented by exactly 1.
                            if (state.hasCurrentPage &&
                                state.currentPageCount == currentPageCount &&
                                state.currentPageNumber + 1 == currentPageNumber
                            ) {
                                // Log the page display event.
                                logPageDisplayEvent(activeBook, currentPageCount)
                            }
                            // The state is updated whether or not an ad event was logged. After a
                            // jump from page 4 to 9, the next step to page 10 counts again.
                            state.currentPageNumber = currentPageNumber
                            state.currentPageCount = currentPageCount
                        }
                        // Did close book event
                        AnalyticsEventId.EVENT_DID_DESTROY_READING_ACTIVITY -> {
                            logger { logger ->
                                logger.logEvent("Did end reading book",
                                                        activeBook.guid,
                                                        BookType.EDITION)
                            }
                            // Clearing the property does not affect the lambda parameter of the
                            // same name, so the next line still removes the state of the book that
                            // was just closed.
                            this.activeBook = null
                            states.remove(activeBook.guid)
                        }

                        else -> {
                            Log.verbose { "Unhandled event: $event"}
                        }
                    }
                }
            } ?: run {
                Log.warn { "No edition UUID found in book: ${activeBook.remoteBook}" }
            }
        } ?: run {
            Log.warn { "Event for book that's not active: $event" }
        }
    }

    /**
     * Marks the given book as the active edition, resets its page state and logs the start of reading.
     */
    internal fun onDidOpenEdition(bookLibraryEntry: BookLibraryEntry) {
        // A book without an edition leaves any previously active book and its state unchanged.
        if (bookLibraryEntry.remoteBook.hasEdition) {
            activeBook = bookLibraryEntry
            // A fresh state holds -1 for both values, so the first navigation after opening only
            // records the page and never logs a page display.
            states[bookLibraryEntry.guid] = State()

            logger { logger ->
                logger.logEvent("Did start reading book",
                                bookLibraryEntry.guid,
                                BookType.EDITION)
            }
        } else {
            Log.warn { "Book does not contain edition." }
        }
    }

    fun setAdManager(adManager: AdManager) {
        this.adManager = adManager
    }

    /**
     * Stateful wrapper for page number and page count.
     */
    data class State(var currentPageNumber: Int = -1,
                     var currentPageCount: Int = -1) {
        val hasCurrentPage: Boolean
            get() {
                // -1 marks a value that is unset or could not be parsed.
                return currentPageNumber != -1 && currentPageCount != -1
            }
    }
}
