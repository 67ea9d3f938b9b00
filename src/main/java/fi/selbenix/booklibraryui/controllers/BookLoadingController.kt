/*
 * Opens audiobooks, EPUBs and editions from library entries, and starts offline downloads of them.
 * Each open call records a single pending request, then either starts loading the content or goes
 * straight to startOpeningBookIfPending. startOpeningBookIfPending only acts for the entry and
 * type still pending, and only once that content is presentable. The opening chain runs in this
 * order: choose an audiobook position, fetch a token unless the book is freely available, check
 * access, let the host hook confirm, then launch the reader or player. A shared listener attached
 * through register records access dates, adds books to the reading list and posts download
 * analytics.
 */
package fi.selbenix.booklibraryui.controllers

import android.app.Activity
import fi.selbenix.audiobooks.ListeningBehaviorPromptForPositionChoice
import fi.selbenix.audiobooks.ListeningBehaviorShowPlayer
import fi.selbenix.audiobooks.Position
import fi.selbenix.audiobooks.SyncedAudioPositionAlertFactory
import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.booklibrary.library.Book
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.BookOpening
import fi.selbenix.booklibraryui.BookOpeningImpl
import fi.selbenix.booklibraryui.BookOpeningPolicy
import fi.selbenix.booklibraryui.BookType
import fi.selbenix.booklibraryui.LastAccessedStore
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.analytics.BookEventLogger
import fi.selbenix.booklibraryui.analytics.EditionsEventLogger
import fi.selbenix.booklibraryui.entitlements.BookOpeningAccessCheck
import fi.selbenix.booklibraryui.extensions.bookForOpening
import fi.selbenix.booklibraryui.readinglist.ReadingListController
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.rx.subscribeBy
import fi.selbenix.common.shared.TokenProvider
import fi.selbenix.common.utils.RichieErrorReporting

class BookLoadingController(
    private val bookLibrary: BookLibrary,
    private val tokenProvider: TokenProvider,
    bookOpening: BookOpening?,
    private val readingListController: ReadingListController,
    private val lastAccessedStore: LastAccessedStore,
    private val bookOpeningAccessCheck: BookOpeningAccessCheck,
) {
    /**
     * Falls back to BookOpeningImpl when the caller supplies no host hook.
     */
    private val bookOpening: BookOpening = bookOpening ?: BookOpeningImpl()
    private val eventLogger: ProviderSingleWrapper<Optional<BookEventLogger?>> = Provider.bookEventLogger
    private val listeningPositionController = ListeningPositionController(bookLibrary)

    /**
     * Holds only the latest open request, so each open call replaces any earlier one and only that
     * latest one can be opened. It is cleared just before opening proceeds, so a repeated
     * startOpeningBookIfPending for the same entry does not open it twice.
     */
    private var pendingEntry: PendingEntry? = null
    /**
     * Set only while a position-choice alert is showing. It makes startOpeningBookIfPending ignore
     * the same entry and type until the alert completes or clearPromptState is called.
     */
    private var promptedPendingEntry: PendingEntry? = null

    /**
     * audiobookStartPosition is read only on the audiobook path; EPUB and edition requests leave
     * it null.
     */
    data class PendingEntry(
        val entry: BookLibraryEntry,
        val type: BookType,
        val audiobookStartPosition: Position? = null
    )

    /**
     * Passed as userInfo to the BookLibraryEntry#startLoading* methods so that analytics events
     * are posted for that particular download.
     */
    data class AnalyticsInfo(val bookMediaType: BookType, val eventClass: EventClass) {
        enum class EventClass {
            OFFLINE_DOWNLOAD
        }
    }

    /**
     * Attached alongside every caller listener by the add*Listener helpers, so it observes all
     * three content types of a registered entry.
     */
    private val listener = object : BookLibraryEntry.Listener {

        override fun onChangedPresentationState(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {}

        // Only loads started with AnalyticsInfo, as the load* methods do, post the finished event.
        // Library listeners are notified for every completed load.
        override fun onLoadCompleted(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            if (userInfo is AnalyticsInfo) {
                postEvent("Did finish offline book download", bookLibraryEntry.guid, userInfo.bookMediaType)
            }
            BookLibraryHolder.notifyListenersOnLibraryUpdated(bookLibrary)
        }

        override fun onDownloadProgress(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {}

        // Every load start, including streaming loads for opening, updates the entry's last-access
        // date.
        override fun onLoadDidStart(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            lastAccessedStore.setLastAccessDate(bookLibraryEntry.guid)
            if (userInfo is AnalyticsInfo) {
                postEvent("Did start offline book download", bookLibraryEntry.guid, userInfo.bookMediaType)
            }
        }

        // Only missing-metadata failures are reported; other failure reasons are ignored here.
        override fun onLoadFailed(bookLibraryEntry: BookLibraryEntry, failureReason: FailureReason, userInfo: Any?) {
            if (failureReason is FailureReason.MissingMetadata) {
                RichieErrorReporting.sendErrorReport("Missing metadata when downloading book", "Info", mapOf("GUID" to bookLibraryEntry.guid.toString(), "Message" to failureReason.message))
            }
        }

        override fun onLoadStartFailed(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {}

        // The book is added to the reading list only if the token provider already holds a token,
        // so anonymous loads leave the list untouched.
        override fun onLoadWillStart(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            if (tokenProvider.hasToken) {
                readingListController.addToReadingList(bookLibraryEntry.guid)
            }
        }

        override fun onLoadStopped(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {}
    }

    /**
     * Each type is checked against its own presentation state, so an entry can be presentable as
     * an EPUB while its audiobook is not.
     */
    private fun isPresentable(entry: BookLibraryEntry, type: BookType): Boolean = when (type) {
        BookType.AUDIOBOOK -> entry.audiobookPresentationState == BookLibraryEntry.PresentationState.PRESENTABLE
        BookType.EPUB -> entry.epubPresentationState == BookLibraryEntry.PresentationState.PRESENTABLE
        BookType.EDITION -> entry.editionPresentationState == BookLibraryEntry.PresentationState.PRESENTABLE
    }

    /**
     * Both entry and type must match. When nothing is pending, the comparison with null is false,
     * so this returns false.
     */
    private fun pendingEntryMatches(entry: BookLibraryEntry, type: BookType) = (entry == pendingEntry?.entry && type == pendingEntry?.type)

    private fun promptedEntryMatches(entry: BookLibraryEntry, type: BookType) = (entry == promptedPendingEntry?.entry && type == promptedPendingEntry?.type)

    private fun addEditionListener(libraryEntry: BookLibraryEntry, editionListener: BookLibraryEntry.Listener) {
        libraryEntry.addEditionListener(editionListener)
        libraryEntry.addEditionListener(listener)
    }

    private fun removeEditionListener(libraryEntry: BookLibraryEntry, editionListener: BookLibraryEntry.Listener) {
        libraryEntry.removeEditionListener(editionListener)
    }

    private fun addEpubListener(libraryEntry: BookLibraryEntry, epubListener: BookLibraryEntry.Listener) {
        libraryEntry.addEpubListener(epubListener)
        libraryEntry.addEpubListener(listener)
    }

    private fun removeEpubListener(libraryEntry: BookLibraryEntry, epubListener: BookLibraryEntry.Listener) {
        libraryEntry.removeEpubListener(epubListener)
    }

    private fun addAudiobookListener(libraryEntry: BookLibraryEntry, audiobookListener: BookLibraryEntry.Listener) {
        libraryEntry.addAudiobookListener(audiobookListener)
        libraryEntry.addAudiobookListener(listener)
    }

    private fun removeAudiobookListener(libraryEntry: BookLibraryEntry, audiobookListener: BookLibraryEntry.Listener) {
        libraryEntry.removeAudiobookListener(audiobookListener)
    }

    /**
     * Asks for the listening behavior before opening an audiobook with no existing player. A
     * prompt marks the request as prompted and shows the alert; doFinally clears the marker
     * however the alert ends. A chosen position continues opening, while an alert error is
     * swallowed and leaves pendingEntry set. Any other behavior type opens nothing.
     */
    private fun checkAudiobookPositionAndOpen(bookLibraryEntry: BookLibraryEntry, activity: Activity, type: BookType) {
        listeningPositionController.listeningBehaviorForBookLibraryEntry(bookLibraryEntry).subscribeBy(onSuccess = {
            if (it is ListeningBehaviorPromptForPositionChoice) {
                promptedPendingEntry = pendingEntry
                SyncedAudioPositionAlertFactory
                    .alertForPositionChoice(it.prompt, activity)
                    .doFinally { promptedPendingEntry = null }
                    .subscribeBy(onError = {}, onSuccess = { position -> continueOpening(bookLibraryEntry, type, activity, position) })
            } else if (it is ListeningBehaviorShowPlayer) {
                continueOpening(bookLibraryEntry, type, activity, it.position)
            }
        })
    }

    /**
     * Clears pendingEntry before the asynchronous token and access steps start, so a later call
     * for the same entry is ignored.
     */
    private fun continueOpening(bookLibraryEntry: BookLibraryEntry, type: BookType, activity: Activity, position: Position?) {
        pendingEntry = null
        startOpeningBook(bookLibraryEntry, type, activity, position)
    }

    /**
     * The logger is resolved asynchronously, and the event is dropped when the Optional holds no
     * logger.
     */
    private fun postEvent(eventName: String, guid: Guid, bookType: BookType) {
        eventLogger.get { logger ->
            logger.value?.logEvent(eventName, guid, bookType)
        }
    }

    /**
     * Each helper also attaches the shared listener, once per content type.
     */
    fun register(
        libraryEntry: BookLibraryEntry,
        epubListener: BookLibraryEntry.Listener,
        audiobookListener: BookLibraryEntry.Listener,
        editionListener: BookLibraryEntry.Listener
    ) {
        addEpubListener(libraryEntry, epubListener)
        addAudiobookListener(libraryEntry, audiobookListener)
        addEditionListener(libraryEntry, editionListener)
    }

    fun unregister(
        libraryEntry: BookLibraryEntry?,
        epubListener: BookLibraryEntry.Listener,
        audiobookListener: BookLibraryEntry.Listener,
        editionListener: BookLibraryEntry.Listener
    ) {
        if (libraryEntry == null) return
        removeEpubListener(libraryEntry, epubListener)
        removeAudiobookListener(libraryEntry, audiobookListener)
        removeEditionListener(libraryEntry, editionListener)
    }

    /**
     * If the audiobook is already presentable, it opens at once. Otherwise a streaming load starts
     * and the request stays pending for a later startOpeningBookIfPending call.
     */
    fun openAudiobook(libraryEntry: BookLibraryEntry, activity: Activity?, position: Position? = null) {
        if (activity == null) {
            Log.warn { "No activity attached!" }
            return
        }
        val type = BookType.AUDIOBOOK
        pendingEntry = PendingEntry(libraryEntry, type, position)
        if (isPresentable(libraryEntry, type)) {
            startOpeningBookIfPending(libraryEntry, type, activity)
        } else {
            libraryEntry.startLoadingAudiobookForStreaming()
        }
    }

    /**
     * When the edition is not presentable but already has a loading state,
     * startOpeningBookIfPending is still called. That call does nothing until the edition becomes
     * presentable.
     */
    fun openEdition(libraryEntry: BookLibraryEntry, activity: Activity?) {
        if (activity == null) {
            Log.warn { "No activity attached!" }
            return
        }
        val type = BookType.EDITION
        pendingEntry = PendingEntry(libraryEntry, type)
        if (isPresentable(libraryEntry, type)) {
            startOpeningBookIfPending(libraryEntry, type, activity)
        } else {
            if (libraryEntry.editionLoadingState == null) {
                libraryEntry.startLoadingEdition()
            } else {
                startOpeningBookIfPending(libraryEntry, type, activity)
            }
        }
    }

    /**
     * Unlike the other two, this does not check presentability first. It loads only when no
     * loading state exists; otherwise the pending check decides.
     */
    fun openEpub(libraryEntry: BookLibraryEntry, activity: Activity?) {
        if (activity == null) {
            Log.warn { "No activity attached!" }
            return
        }
        val type = BookType.EPUB
        pendingEntry = PendingEntry(libraryEntry, type)
        if (libraryEntry.epubLoadingState == null) {
            libraryEntry.startLoadingEpub()
        } else {
            startOpeningBookIfPending(libraryEntry, type, activity)
        }
    }

    /**
     * Acts only for the latest pending request. Example: openEpub(A) followed by openAudiobook(B)
     * leaves B/AUDIOBOOK pending, so a later call for A/EPUB returns without opening anything.
     */
    fun startOpeningBookIfPending(bookLibraryEntry: BookLibraryEntry, type: BookType, activity: Activity?) {
        if (activity == null) {
            Log.warn { "No activity attached!" }
            return
        }
        // The breadcrumb is added before the pending check, so it is recorded even when nothing
        // opens.
        RichieErrorReporting.addBreadcrumb("Book guid: ${bookLibraryEntry.guid}")

        if (pendingEntryMatches(bookLibraryEntry, type)) {
            // A position prompt is already open for this request, so opening again would show a
            // second alert.
            if (promptedEntryMatches(bookLibraryEntry, type)) {
                return
            }
            if (isPresentable(bookLibraryEntry, type)) {
                when (type) {
                    BookType.AUDIOBOOK -> {
                        val player = bookLibraryEntry.existingAudiobookPlayer()
                        // A music entry counts as having a player even when none exists yet, which
                        // skips the listening-position lookup.
                        val playerExists = (player != null) || bookLibraryEntry.isMusic
                        if (playerExists) {
                            val startPosition = pendingEntry?.audiobookStartPosition
                            if (player != null) {
                                // An existing player is reopened directly, bypassing the token,
                                // access check and host hook, and onDidOpenBook is not called on
                                // this path.
                                pendingEntry = null
                                openAudiobookPlayer(
                                    bookLibraryEntry = bookLibraryEntry,
                                    activity = activity,
                                    position = startPosition
                                )

                                // An explicit start position seeks there; otherwise playback is
                                // toggled only if paused, so a playing player keeps going.
                                when {
                                    startPosition != null -> player.playAtPosition(startPosition)
                                    !player.isPlaying -> player.togglePlay()
                                }
                            } else {
                                // Music with no player yet goes through the full opening chain,
                                // using the requested start position as is.
                                continueOpening(bookLibraryEntry, type, activity, startPosition)
                            }
                        } else {
                            checkAudiobookPositionAndOpen(bookLibraryEntry, activity, type)
                        }
                    }
                    BookType.EPUB -> {
                        continueOpening(bookLibraryEntry, type, activity, null)
                    }
                    BookType.EDITION -> {
                        continueOpening(bookLibraryEntry, type, activity, null)
                    }
                }
            }
        }
    }

    fun clearPromptState() {
        promptedPendingEntry = null
    }

    /**
     * Chains the token step to the access check; position is passed through only for audiobooks.
     */
    private fun startOpeningBook(bookLibraryEntry: BookLibraryEntry, type: BookType, activity: Activity, position: Position? = null) {
        fun onToken(token: String?) {
            openBookIfHasAccess(
                bookLibraryEntry = bookLibraryEntry,
                type = type,
                activity = activity,
                token = token,
                position = position
            )
        }

        executeIfAllowed(bookLibraryEntry, ::onToken)
    }

    /**
     * The access check receives the token from executeIfAllowed, which is null for freely
     * available books, and reports the resulting policy asynchronously.
     */
    private fun openBookIfHasAccess(bookLibraryEntry: BookLibraryEntry, type: BookType, activity: Activity, token: String?, position: Position? = null) {
        val book = bookLibrary.bookForOpening(bookLibraryEntry)

        bookOpeningAccessCheck.checkAccess(book, token) { policy ->
            openBookIfAllowedByHost(
                book = book,
                type = type,
                bookLibraryEntry = bookLibraryEntry,
                activity = activity,
                policy = policy,
                position = position
            )
        }
    }

    /**
     * The host hook may change the policy, so DENY is checked on the final value. Access dates and
     * onDidOpenBook are recorded only after a launch has actually happened for EPUB and audiobook.
     * An edition counts as opened when openEdition reports a null error.
     */
    private fun openBookIfAllowedByHost(book: Book, type: BookType, bookLibraryEntry: BookLibraryEntry, activity: Activity, policy: BookOpeningPolicy, position: Position? = null) {
        bookOpening.onWillOpenBook(book, policy) { finalPolicy ->
            if (finalPolicy == BookOpeningPolicy.DENY) {
                Log.debug { "Book opening denied, reason: ${finalPolicy.denialReason}" }
                return@onWillOpenBook
            }

            Log.debug { "Book opening allowed." }

            when (type) {
                BookType.EPUB -> {
                    val intent = bookLibraryEntry.epubIntent(activity)
                    if (intent != null) {
                        lastAccessedStore.setLastAccessDate(book.guid)
                        activity.startActivity(intent)
                        bookOpening.onDidOpenBook(book, type)
                    }
                }

                BookType.AUDIOBOOK -> {
                    openAudiobookPlayer(bookLibraryEntry, activity, position) {
                        lastAccessedStore.setLastAccessDate(book.guid)
                        bookOpening.onDidOpenBook(book, type)
                    }
                }

                BookType.EDITION -> {
                    bookLibraryEntry.openEdition(activity) {
                        if (it == null) {
                            EditionsEventLogger.onDidOpenEdition(bookLibraryEntry)
                            bookOpening.onDidOpenBook(book, type)
                        } else {
                            Log.error { "Could not open edition: $it" }
                        }
                    }
                }
            }
        }
    }

    /**
     * Freely available books skip the token request and continue with a null token; all others
     * wait for the token provider callback.
     */
    private fun executeIfAllowed(bookLibraryEntry: BookLibraryEntry, completion: (String?) -> Unit) {
        if (bookLibraryEntry.remoteBook.isFreelyAvailable) {
            completion(null)
        } else {
            tokenProvider.token(TokenProvider.RequestReason.NoToken(bookLibraryEntry.guid.uuid), TokenProvider.TokenRequestTrigger.BOOK_DOWNLOAD) {
                completion(it)
            }
        }
    }

    /**
     * When the entry yields no intent, nothing is launched and onSuccess is not invoked. A
     * non-null position is passed to the player as an intent extra.
     */
    fun openAudiobookPlayer(bookLibraryEntry: BookLibraryEntry, activity: Activity, position: Position? = null, onSuccess: (() -> Unit)? = null) {
        val intent = bookLibraryEntry.audiobookIntent(activity)
        intent?.apply {
            position?.let { putExtra("audio_start_position_key", it) }
            activity.startActivity(intent)
            onSuccess?.invoke()
        }
    }

    /**
     * A second request during an active download is ignored. The AnalyticsInfo userInfo is what
     * makes the shared listener post start and finish events for this download.
     */
    fun loadAudiobook(libraryEntry: BookLibraryEntry) {
        if (libraryEntry.audiobookState == BookLibraryEntry.State.DOWNLOADING) {
            Log.debug { "Already downloading." }
            return
        }

        libraryEntry.startLoadingAudiobook(AnalyticsInfo(BookType.AUDIOBOOK, AnalyticsInfo.EventClass.OFFLINE_DOWNLOAD))
    }

    /**
     * Same rule as loadAudiobook, applied to the EPUB download state.
     */
    fun loadEpub(libraryEntry: BookLibraryEntry) {
        if (libraryEntry.epubState == BookLibraryEntry.State.DOWNLOADING) {
            Log.debug { "Already downloading." }
            return
        }

        libraryEntry.startLoadingEpub(AnalyticsInfo(BookType.EPUB, AnalyticsInfo.EventClass.OFFLINE_DOWNLOAD))
    }

    /**
     * Same rule as loadAudiobook, applied to the edition download state.
     */
    fun loadEdition(libraryEntry: BookLibraryEntry) {
        if (libraryEntry.editionState == BookLibraryEntry.State.DOWNLOADING) {
            Log.debug { "Already downloading." }
            return
        }

        libraryEntry.startLoadingEdition(AnalyticsInfo(BookType.EDITION, AnalyticsInfo.EventClass.OFFLINE_DOWNLOAD))
    }
}
