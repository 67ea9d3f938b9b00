/*
 * Shows the details screen for one library entry, either for a whole book or for a single track,
 * and keeps it current as library, download and playback state change. The fragment takes its
 * guid, media kind, mode and optional track guid from its arguments, which the two companion
 * factories fill in. Each library update swaps in the new entry, moves the three per-format entry
 * listeners and the song-list player listener over to it, and calls updateAllViews. updateAllViews
 * redraws the static content and ends in updateDynamicViews, while entry callbacks and button taps
 * call only updateDynamicViews to refresh progress, button states and an open actions menu.
 * Metadata, ratings, positions and the read-books store arrive through provider-wrapper callbacks,
 * and the viewClosed flag set in onDestroy makes most entry callbacks return early.
 */
package fi.selbenix.booklibraryui.fragments

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import kotlin.jvm.internal.Ref
import fi.selbenix.audiobooks.Position
import fi.selbenix.booklibrary.entitlements.FailureReason
import fi.selbenix.booklibrary.feed.LibraryContentFeedHolder
import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.ArticleOpener
import fi.selbenix.booklibraryui.BookCoverOverlayHandler
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.BookProgressOverlay
import fi.selbenix.booklibraryui.BookType
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.RelatedItemsHelper
import fi.selbenix.booklibraryui.analytics.AnalyticsLogger
import fi.selbenix.booklibraryui.analytics.BookEventLogger
import fi.selbenix.booklibraryui.controllers.BookActionsMenuController
import fi.selbenix.booklibraryui.controllers.BookLoadingController
import fi.selbenix.booklibraryui.controllers.BookPositions
import fi.selbenix.booklibraryui.controllers.DetailSongListController
import fi.selbenix.booklibraryui.controllers.PositionUpdate
import fi.selbenix.booklibraryui.fragments.details.configureBookActionsButton
import fi.selbenix.booklibraryui.fragments.details.populateDetails
import fi.selbenix.booklibraryui.fragments.details.DownloadProgressTracker
import fi.selbenix.booklibraryui.fragments.details.detailViewStrings
import fi.selbenix.booklibraryui.imageloading.CoverImageLoading
import fi.selbenix.booklibraryui.metadata.BookMetadata
import fi.selbenix.booklibraryui.metadata.BookMetadataProvider
import fi.selbenix.booklibraryui.position.PositionSyncService
import fi.selbenix.booklibraryui.ratings.RateViewPresenter
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.booklibraryui.readbookslist.ReadBooksListStore
import fi.selbenix.booklibraryui.readinglist.ReadingListViewController
import fi.selbenix.common.Guid
import fi.selbenix.common.IntSize
import fi.selbenix.common.Log
import fi.selbenix.common.Optional
import fi.selbenix.common.tryCatch
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.rx.Singles
import fi.selbenix.common.utils.postDelayed
import fi.selbenix.rxjava.disposables.CompositeDisposable

import java.net.URL

/**
 * Extends ActionBarUpdatingFragment and overrides its actionBarTitle, actionBarId and
 * onBookLibraryUpdated hooks; onBookLibraryUpdated is the only place where the shown entry is
 * replaced.
 */
class BookDetailsFragment : ActionBarUpdatingFragment() {
    /**
     * Stored in the arguments by ordinal, so reordering these constants changes how existing
     * arguments decode. TRACK hides the song list and the secondary container, and makes the
     * listen button open one track instead of the whole audiobook.
     */
    enum class ViewMode { BOOK, TRACK }

    /**
     * One listener per format, so startOpeningBookIfPending is told which format changed. All
     * three are always registered and unregistered together, against the current entry.
     */
    private val epubListener = libraryEntryListener(BookType.EPUB)
    private val audiobookListener = libraryEntryListener(BookType.AUDIOBOOK)
    private val editionListener = libraryEntryListener(BookType.EDITION)

    /**
     * Each wrapper either hands its value to a callback through get or exposes it as single for
     * Singles.all in onCreate. The Optional-typed ones may deliver an empty value, and every
     * caller here reads them through value?.
     */
    private val metadataProvider: ProviderSingleWrapper<BookMetadataProvider?> = Provider.bookMetadataProvider
    private val bookPositions: ProviderSingleWrapper<BookPositions> = Provider.bookPositions
    private val bookEventLogger: ProviderSingleWrapper<Optional<BookEventLogger?>> = Provider.bookEventLogger
    private val ratingsProvider: ProviderSingleWrapper<Optional<RatingsProvider?>> = Provider.ratingsProvider
    private val positionSyncService: ProviderSingleWrapper<Optional<PositionSyncService?>> = Provider.positionSyncService
    internal val readBooksListStore: ProviderSingleWrapper<Optional<ReadBooksListStore?>> = Provider.readBooksListStore

    private val relatedItemsHelper = RelatedItemsHelper()
    /**
     * Holds the subscriptions added in onViewCreated. onDestroyView calls clear so the next view
     * can add its own set, and onDestroy calls dispose.
     */
    private val disposeBag = CompositeDisposable()
    private val songListController = DetailSongListController()
    private val downloadProgressTracker = DownloadProgressTracker()

    /**
     * Non-null only while the actions menu is up. It is set in openBookActionsMenu and reset in
     * onDidCloseDialog, and while it is set, updateDynamicViews pushes entry changes to it.
     */
    private var bookActionsMenuController: BookActionsMenuController? = null
    private var bookActionsButton: View? = null
    /**
     * Built lazily by configureReadingList and dropped in onDestroyView, so a recreated view gets
     * a new controller bound to the new button.
     */
    private var readingListController: ReadingListViewController? = null
    /**
     * Assigned only in the Singles.all callback in onCreate, and only when a ratings provider
     * exists and the guid argument is present.
     */
    internal var rateViewPresenter: RateViewPresenter? = null
    /**
     * Pixel width from the cover width dimension, read in onCreate. While it is null,
     * coverDimensions returns null, so the cover, the blurred background and the song list are all
     * skipped.
     */
    private var coverImageWidth: Int? = null
    /**
     * Cover URL whose blurred background is already in the current view. It is reset in
     * onDestroyView so the next view loads the background again.
     */
    private var loadedBackgroundCoverUrl: URL? = null
    /**
     * Set once in onDestroy and never cleared, because a destroyed fragment instance is not
     * reused.
     */
    private var viewClosed = false
    /**
     * Created in onCreateView only when the progress-overlay resource flag is on; it stays null
     * otherwise.
     */
    internal var progressOverlay: BookProgressOverlay? = null

    /**
     * These three read from Provider on every access instead of caching at construction.
     */
    private val analytics: AnalyticsLogger
        get() = Provider.analyticsLogger

    private val articleOpener: ArticleOpener
        get() = Provider.articleOpener

    private val bookLoadingController: BookLoadingController
        get() = Provider.bookLoadingController

    /**
     * Decodes the ordinal written by the factories. The entry's kind, and then BOOK, are used only
     * when the fragment has no arguments at all.
     */
    private val mediaKind: MediaKind
        get() = arguments?.getInt("mediakind")
                ?.let { MediaKind.values()[it] }
                ?: book?.kind
                ?: MediaKind.BOOK

    /**
     * Present only for fragments built by createTrackDetailsFragment.
     */
    private val trackGuid: Guid?
        get() = arguments?.getString("trackguid")?.let { Guid.newGuid(it) }

    /**
     * Falls back to BOOK when there are no arguments.
     */
    private val viewMode: ViewMode get() = ViewMode.values()[arguments?.getInt("detailmode") ?: ViewMode.BOOK.ordinal]

    /**
     * Uses the same key that both factories write. When this is null, positions are not
     * registered, metadata is not loaded, library updates are ignored, and onResume pops the
     * fragment.
     */
    private val guid: Guid?
        get() = arguments?.getString("almatalentkirjatbookguid")
                ?.let { Guid.newGuid(it) }

    /**
     * Null until onBookLibraryUpdated first finds the guid in the library. From then on it is
     * replaced on every update rather than mutated.
     */
    internal var book: BookLibraryEntry? = null

    /**
     * Read by updateAllViews and by openAudiobook(trackGuid). While it is null, the songs, details
     * and related content are not drawn, and a track cannot be opened.
     */
    internal var bookMetadata: BookMetadata? = null

    /**
     * Maps a menu choice to a load or delete on the current entry. It does nothing when there is
     * no entry, and it logs action/type pairs it does not handle.
     */
    private val bookActionsListener = object : BookActionsMenuController.Listener {
        override fun onDidClickItem(type: BookType, action: BookActionsMenuController.Action) {
            book?.let {
                when (type) {
                    BookType.AUDIOBOOK -> when (action) {
                        // Goes through the IfAvailable helpers, so a download is skipped when the
                        // remote book lacks that format.
                        BookActionsMenuController.Action.DOWNLOAD -> loadAudiobookIfAvailable(it)
                        BookActionsMenuController.Action.DELETE -> it.deleteAudiobook()
                        else -> Log.warn { "Invalid audiobook action $action" }
                    }
                    BookType.EPUB -> when (action) {
                        BookActionsMenuController.Action.DOWNLOAD -> loadEpubIfAvailable(it)
                        BookActionsMenuController.Action.DELETE -> it.deleteEpub()
                        else -> Log.warn { "Invalid epub action $action" }
                    }
                    BookType.EDITION -> when (action) {
                        BookActionsMenuController.Action.DOWNLOAD -> loadEditionIfAvailable(it)
                        BookActionsMenuController.Action.DELETE -> it.deleteEdition()
                        else -> Log.warn { "Invalid edition action $action" }
                    }
                    else -> Unit
                }
            }
        }

        override fun onDidClickMarkAsRead(action: BookActionsMenuController.Action) {
            // MARK_AS_READ marks the book completed and MARK_AS_UNREAD clears it. Any other action
            // returns without touching the store.
            guid?.let { guid ->
                val completed = when (action) {
                    BookActionsMenuController.Action.MARK_AS_READ -> true
                    BookActionsMenuController.Action.MARK_AS_UNREAD -> false
                    else -> return
                }
                // When the store is empty, nothing is recorded.
                readBooksListStore.get { it.value?.setCompleted(guid, completed) }
            }
        }

        override fun onDidCloseDialog() {
            // Dropping the reference stops updateDynamicViews from updating a menu that is already
            // closed; openBookActionsMenu creates a fresh one each time.
            bookActionsMenuController = null
        }
    }

    /**
     * Draws the song list only in BOOK mode and only once cover dimensions are known. It passes
     * the entry's existing audiobook player, which may be null.
     */
    private fun populateSongs(view: View, book: BookMetadata) {
        if (viewMode == ViewMode.TRACK) {
            return
        }
        val player = this.book?.existingAudiobookPlayer()
        val dimensions = coverDimensions(this.book)
        val resources = resources
        val layoutInflater = layoutInflater
        if (dimensions != null && resources != null && layoutInflater != null) {
            songListController.populateSongs(
                    view,
                    book,
                    dimensions,
                    resources,
                    layoutInflater,
                    player,
            )
        }
    }

    /**
     * Scales the remote cover to the configured width, truncating the height. For example, a width
     * of 300 and a remote cover of 600×900 give a scale of 0.5 and a result of 300×450. Returns
     * null without an entry or before onCreate has read the width.
     */
    private fun coverDimensions(libraryEntry: BookLibraryEntry?): IntSize? {
        libraryEntry ?: return null
        val widthFromRemote = coverImageWidth ?: return null
        // Keep the remote cover's aspect ratio at the configured width
        val scaleFactor = widthFromRemote.toFloat() / libraryEntry.remoteBook.coverWidth
        val height = (libraryEntry.remoteBook.coverHeight * scaleFactor).toInt()
        return IntSize(widthFromRemote, height)
    }

    /**
     * Every callback ends in updateDynamicViews. Presentation changes and completed loads first
     * let bookLoadingController open the book if an open of this type is pending. All callbacks
     * except onLoadDidStart return once viewClosed is set.
     */
    private fun libraryEntryListener(type: BookType) = object : BookLibraryEntry.Listener {
        override fun onChangedPresentationState(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            Log.debug { "onChangedPresentationState" }
            if (viewClosed) {
                return
            }

            bookLoadingController.startOpeningBookIfPending(
                    bookLibraryEntry,
                    type,
                    activity,
            )
            updateDynamicViews(bookLibraryEntry)
        }

        override fun onDownloadProgress(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            Log.verbose { "onDownloadProgress" }
            if (viewClosed) {
                return
            }

            updateDynamicViews(bookLibraryEntry)
        }

        override fun onLoadCompleted(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            Log.debug { "onLoadCompleted" }
            if (viewClosed) {
                return
            }

            bookLoadingController.startOpeningBookIfPending(
                    bookLibraryEntry,
                    type,
                    activity,
            )
            updateDynamicViews(bookLibraryEntry)
        }

        override fun onLoadDidStart(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            Log.debug { "onLoadDidStart" }
            // There is no viewClosed check here, but updateDynamicViews still returns early when
            // the fragment has no view.
            updateDynamicViews(bookLibraryEntry)
        }

        override fun onLoadFailed(
                bookLibraryEntry: BookLibraryEntry,
                failureReason: FailureReason,
                userInfo: Any?,
        ) {
            // Logs before the viewClosed check, so failures are recorded even after the fragment
            // is destroyed.
            Log.warn { "LoadFailed - book: $bookLibraryEntry, failureReason: $failureReason" }

            if (viewClosed) {
                return
            }

            // A null message means no toast is shown, and the views are refreshed anyway.
            errorToastMessage(failureReason)?.let {
                Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            }
            updateDynamicViews(bookLibraryEntry)
        }

        override fun onLoadStartFailed(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            Log.debug { "onLoadStartFailed" }
            if (viewClosed) {
                return
            }

            Toast.makeText(context, R.string.booklibraryui_could_not_start_download, Toast.LENGTH_LONG).show()
            updateDynamicViews(bookLibraryEntry)
        }

        override fun onLoadStopped(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            Log.debug { "onLoadStopped" }
            if (viewClosed) {
                return
            }

            updateDynamicViews(bookLibraryEntry)
        }

        override fun onLoadWillStart(bookLibraryEntry: BookLibraryEntry, userInfo: Any?) {
            Log.debug { "onLoadWillStart" }
            if (viewClosed) {
                return
            }

            updateDynamicViews(bookLibraryEntry)
        }
    }

    /**
     * Access and entitlement failures show nothing, NotFound gets its own text, and the remaining
     * reasons share the generic download-failed text. Because this is a when expression without
     * else, a new FailureReason subtype must be given a branch here for the code to compile.
     */
    private fun errorToastMessage(failureReason: FailureReason): Int? =
            when (failureReason) {
                FailureReason.NoAccess, FailureReason.NoEntitlements -> null
                is FailureReason.MissingMetadata, FailureReason.Network,
                FailureReason.BookDownloadFailed, FailureReason.Other,
                -> R.string.booklibraryui_download_failed
                FailureReason.NotFound -> R.string.booklibraryui_download_failed_not_found
            }

    /**
     * Built once per view. After the book is replaced in onBookLibraryUpdated, this controller keeps
     * its first entry and only gets update() calls.
     */
    private fun configureReadingList(view: View) {
        if (readingListController != null) {
            return
        }
        // Without an entry no controller is built, and the next updateAllViews tries again.
        val book = this.book ?: return
        val secondaryReadingListButton = view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryReadingListButton)
        readingListController = ReadingListViewController(
                secondaryReadingListButton,
                book,
                Provider.tokenProvider,
        )
    }

    /**
     * Full redraw for one entry. It needs both a context and a view, otherwise it does nothing.
     * metadataUpdated is only forwarded to the related-content helper. Metadata-driven parts are
     * skipped until bookMetadata is set, and the method ends with the same light refresh that
     * entry callbacks use.
     */
    internal fun updateAllViews(libraryEntry: BookLibraryEntry, metadataUpdated: Boolean = false) {
        context ?: return
        val bookDetailsView = view ?: return
        configureReadingList(bookDetailsView)

        // The result is a cover size, not just a width. When it is null, the cover keeps its
        // layout size and no image is requested.
        val imageWidth = coverDimensions(libraryEntry)
        if (imageWidth != null) {
            bookDetailsView.findViewById<ImageView>(R.id.bookDetailsCover).layoutParams.width = imageWidth.width
            bookDetailsView.findViewById<ImageView>(R.id.bookDetailsCover).layoutParams.height = imageWidth.height

            CoverImageLoading.loadCover(
                    libraryEntry.remoteBook.coverUrl,
                    bookDetailsView.findViewById(R.id.bookDetailsCover),
                    imageWidth.width,
                    imageWidth.height,
            )
        }

        // Each format's primary button is visible only when the remote book offers that format.
        if (libraryEntry.remoteBook.hasAudio) {
            bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsListenButton).visibility = View.VISIBLE
        } else {
            bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsListenButton).visibility = View.GONE
        }

        if (libraryEntry.remoteBook.hasEpub) {
            bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsReadButton).visibility = View.VISIBLE
        } else {
            bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsReadButton).visibility = View.GONE
        }

        if (libraryEntry.remoteBook.hasEdition) {
            bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsEditionButton).visibility = View.VISIBLE

            // With an epub present, the edition button gets its own label so the two read buttons
            // differ; without one, it takes the plain read label.
            if (libraryEntry.remoteBook.hasEpub) {
                bookDetailsView.findViewById<TextView>(R.id.bookDetailsEditionButtonText).setText(R.string.booklibraryui_read_edition)
            } else {
                bookDetailsView.findViewById<TextView>(R.id.bookDetailsEditionButtonText).setText(R.string.booklibraryui_read)
            }
        } else {
            bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsEditionButton).visibility = View.GONE
        }

        if (libraryEntry.remoteBook.hasAnyDownloads) {
            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).visibility = View.VISIBLE
        } else {
            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).visibility = View.GONE
        }

        val infoStrings = detailViewStrings(viewMode, libraryEntry, bookMetadata, trackGuid)

        // Must match onCreateView, which inflated the title/author layout only into the container
        // chosen by this same flag; the other container is hidden.
        if (isTitleAuthorAboveCover()) {
            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorTopContainer).visibility = View.VISIBLE
            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorBottomContainer).visibility = View.GONE

            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorTopContainer).findViewById<TextView>(R.id.bookDetailsTitle).text = infoStrings.mainTitle
            // A null subtitle hides the author line instead of leaving stale text from a previous
            // entry.
            if (infoStrings.subTitle != null) {
                bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorTopContainer).findViewById<TextView>(R.id.bookDetailsAuthor).text = infoStrings.subTitle
                bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorTopContainer).findViewById<TextView>(R.id.bookDetailsAuthor).visibility = View.VISIBLE
            } else {
                bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorTopContainer).findViewById<TextView>(R.id.bookDetailsAuthor).visibility = View.GONE
            }

        } else {
            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorTopContainer).visibility = View.GONE
            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorBottomContainer).visibility = View.VISIBLE

            bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorBottomContainer).findViewById<TextView>(R.id.bookDetailsTitle).text = infoStrings.mainTitle
            if (infoStrings.subTitle != null) {
                bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorBottomContainer).findViewById<TextView>(R.id.bookDetailsAuthor).text = infoStrings.subTitle
                bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorBottomContainer).findViewById<TextView>(R.id.bookDetailsAuthor).visibility = View.VISIBLE
            } else {
                bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorBottomContainer).findViewById<TextView>(R.id.bookDetailsAuthor).visibility = View.GONE
            }
        }

        val description = infoStrings.description

        val descriptionView: TextView = bookDetailsView.findViewById(R.id.bookDetailsDescription)
        descriptionView.text = description

        val review = infoStrings.review

        // With a review, the review container is shown, and its own button opens the article when
        // there is an article id. Without a review, the button under the description opens the
        // article; the review container is hidden only when there is no article either.
        if (review != null) {
            bookDetailsView.findViewById<TextView>(R.id.bookDetailsReview).text = review
            bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsReviewContainer).visibility = View.VISIBLE

            infoStrings.articleId?.let { articleId ->
                val reviewButton = bookDetailsView.findViewById<Button>(R.id.bookDetailReviewReviewButton)

                reviewButton.visibility = View.VISIBLE
                // The click listener is replaced on every redraw, so it always opens the latest
                // article id.
                bookDetailsView.findViewById<Button>(R.id.bookDetailReviewReviewButton).setOnClickListener {
                    articleOpener.openArticle(articleId)
                }
            } ?: run {
                bookDetailsView.findViewById<Button>(R.id.bookDetailReviewReviewButton).visibility = View.GONE
            }
        } else {
            infoStrings.articleId?.let { articleId ->
                val descriptionReviewButton = bookDetailsView.findViewById<Button>(R.id.bookDetailDescriptionReviewButton)

                descriptionReviewButton.visibility = View.VISIBLE
                bookDetailsView.findViewById<Button>(R.id.bookDetailDescriptionReviewButton).setOnClickListener {
                    articleOpener.openArticle(articleId)
                }
            } ?: run {
                bookDetailsView.findViewById<Button>(R.id.bookDetailDescriptionReviewButton).visibility = View.GONE
                bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsReviewContainer).visibility = View.GONE
            }
        }

        // Songs, the detail rows and related items all come from the metadata, so they appear only
        // after it has loaded.
        bookMetadata?.let {
            populateSongs(bookDetailsView, it)
            val detailsContainer = bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsDetailContainer)
            populateDetails(detailsContainer, it, trackGuid)
            relatedItemsHelper.populateRelatedContent(
                    bookDetailsView,
                    it.guid,
                    it.related,
                    metadataUpdated,
            )
        }

        // Asks for a fresh position for this entry's guid on every full redraw.
        bookPositions.get { it.requestUpdate(libraryEntry.guid) }

        // rateViewPresenter stays null until the Singles.all callback in onCreate has run.
        ratingsProvider.get(RatingsUpdateCallback(this, libraryEntry, bookDetailsView))

        val secondaryContainer = bookDetailsView.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryContainer)
        // The secondary container (download, reading list, progress) is visible only in BOOK mode.
        if (viewMode != ViewMode.BOOK) {
            secondaryContainer.visibility = View.GONE
        } else {
            secondaryContainer.visibility = View.VISIBLE
        }
        // Refreshes the overlay drawn on the cover for the book-details variant.
        BookCoverOverlayHandler.updateCoverOverlay(libraryEntry, bookDetailsView, BookCoverOverlayProvider.Type.BOOK_DETAILS)

        // update() is a no-op when configureReadingList found no entry.
        readingListController?.update()

        updateDynamicViews(libraryEntry)
        // Runs last and returns early when this cover is already loaded, so repeated redraws don't
        // reload the blurred image.
        updateBackgroundCover(bookDetailsView, libraryEntry)
    }

    /**
     * The blurred background is loaded once per cover URL and view. The URL is recorded only after a load
     * was started, so a call without cover dimensions is retried on the next update.
     */
    private fun updateBackgroundCover(view: View, libraryEntry: BookLibraryEntry) {
        // The blurred background is off unless the resource flag enables it; the gradient and
        // blurred views then keep their layout visibility.
        if (!resources.getBoolean(R.bool.booklibraryui_blurred_background_cover_enabled)) {
            return
        }
        val remoteBook = libraryEntry.remoteBook

        if (remoteBook.coverUrl == loadedBackgroundCoverUrl) {
            return
        }

        val imageWidth = coverDimensions(libraryEntry)

        if (imageWidth != null) {
            CoverImageLoading.loadBlurredCover(
                    context,
                    remoteBook.coverUrl,
                    view.findViewById(R.id.bookDetailsBlurredCover),
                    imageWidth.width,
                    imageWidth.height,
            )
            loadedBackgroundCoverUrl = remoteBook.coverUrl
            // The gradient and blurred image are shown only once a load has started, so they never
            // appear empty.
            view.findViewById<FrameLayout>(R.id.bookDetailsCoverGradient).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.bookDetailsBlurredCover).visibility = View.VISIBLE
        }
    }

    /**
     * Light refresh run after every entry event and user action. It updates download progress,
     * button states and handlers, and the secondary download button, then refreshes the actions
     * menu if it is open. It returns at once when there is no view, so events between
     * onDestroyView and onDestroy change nothing.
     */
    private fun updateDynamicViews(libraryEntry: BookLibraryEntry) {
        val bookDetailsView = view ?: return

        downloadProgressTracker.updateDownloadProgress(bookDetailsView, libraryEntry)
        setButtonStates(bookDetailsView, libraryEntry)
        updateSecondaryButtons(bookDetailsView, libraryEntry)

        bookActionsMenuController?.let { bookActionsMenuController ->
            readBooksListStore.get {
                // Completion is null for music, and also when the store is empty.
                val isCompleted = if (libraryEntry.isMusic) null else it.value?.isCompleted(libraryEntry.guid)
                bookActionsMenuController.update(libraryEntry, isCompleted)
            }
        }
    }

    /**
     * The click handler is reinstalled on each refresh so it acts on the latest entry. A tap does
     * nothing once everything is downloaded, stops all loading while anything is downloading, and
     * otherwise starts every format the remote book offers.
     */
    private fun updateSecondaryButtons(view: View, libraryEntry: BookLibraryEntry) {
        view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).setOnClickListener {
            if (!libraryEntry.isFullyDownloaded) {
                if (libraryEntry.isAnythingDownloading) {
                    libraryEntry.stopLoading()
                    updateDynamicViews(libraryEntry)
                } else {
                    loadEpubIfAvailable(libraryEntry)
                    loadAudiobookIfAvailable(libraryEntry)
                    loadEditionIfAvailable(libraryEntry)
                }
            }
        }
        when {
            // Three exclusive states: fully downloaded is selected only, downloading is activated
            // only, and anything else is neither. Fully downloaded is checked first, so it wins if
            // both flags are true.
            libraryEntry.isFullyDownloaded -> {
                view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).isSelected = true
                view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).isActivated = false
                view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryDownloadButtonLabel).text = resources.getString(R.string.booklibraryui_detail_secondary_download_selected)
            }
            libraryEntry.isAnythingDownloading -> {
                view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).isSelected = false
                view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).isActivated = true
                view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryDownloadButtonLabel).text = resources.getString(R.string.booklibraryui_detail_secondary_cancel_download)
            }
            else -> {
                view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).isSelected = false
                view.findViewById<LinearLayout>(R.id.booklibraryuiDetailSecondaryDownloadButton).isActivated = false
                view.findViewById<TextView>(R.id.booklibraryuiDetailSecondaryDownloadButtonLabel).text = resources.getString(R.string.booklibraryui_detail_secondary_download_unselected)
            }
        }
    }

    private fun loadEpubIfAvailable(libraryEntry: BookLibraryEntry) {
        if (libraryEntry.remoteBook.hasEpub) {
            bookLoadingController.loadEpub(libraryEntry)
            updateDynamicViews(libraryEntry)
        }
    }

    private fun loadAudiobookIfAvailable(libraryEntry: BookLibraryEntry) {
        if (libraryEntry.remoteBook.hasAudio) {
            bookLoadingController.loadAudiobook(libraryEntry)
            updateDynamicViews(libraryEntry)
        }
    }

    private fun loadEditionIfAvailable(libraryEntry: BookLibraryEntry) {
        if (libraryEntry.remoteBook.hasEdition) {
            bookLoadingController.loadEdition(libraryEntry)
            updateDynamicViews(libraryEntry)
        }
    }

    /**
     * A format's button is disabled only while that format is downloading and not yet presentable.
     * For example, an audiobook in DOWNLOADING that is not PRESENTABLE disables Listen, while
     * DOWNLOADING and PRESENTABLE leaves it enabled. In every other state the button is enabled
     * and a tap goes to bookLoadingController's open call.
     */
    private fun setButtonStates(bookDetailsView: View, bookLibraryEntry: BookLibraryEntry) {
        val isAudioDownloading = bookLibraryEntry.audiobookState == BookLibraryEntry.State.DOWNLOADING
        val audioIsPlayable = bookLibraryEntry.audiobookPresentationState == BookLibraryEntry.PresentationState.PRESENTABLE

        val listenButton = bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsListenButton)

        listenButton.setOnClickListener {
            // TRACK mode opens the audiobook at the argument's track; without a track guid, it
            // only logs.
            if (viewMode == ViewMode.BOOK) {
                openAudiobook(bookLibraryEntry)
            } else {
                trackGuid?.let {
                    openAudiobook(it)
                } ?: Log.warn { "no track to open" }
            }
        }

        if (isAudioDownloading) {
            listenButton.isEnabled = audioIsPlayable
        } else {
            listenButton.isEnabled = true
        }

        val isEpubDownloading = bookLibraryEntry.epubState == BookLibraryEntry.State.DOWNLOADING
        val epubIsPlayable = bookLibraryEntry.epubPresentationState == BookLibraryEntry.PresentationState.PRESENTABLE

        val readButton = bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsReadButton)

        readButton.setOnClickListener {
            openEpub(bookLibraryEntry)
        }

        if (isEpubDownloading) {
            readButton.isEnabled = epubIsPlayable
        } else {
            readButton.isEnabled = true
        }

        val isEditionDownloading = bookLibraryEntry.editionState == BookLibraryEntry.State.DOWNLOADING
        val editionIsPlayable = bookLibraryEntry.editionPresentationState == BookLibraryEntry.PresentationState.PRESENTABLE

        val editionButton = bookDetailsView.findViewById<LinearLayout>(R.id.bookDetailsEditionButton)

        editionButton.setOnClickListener {
            openEdition(bookLibraryEntry)
        }

        if (isEditionDownloading) {
            editionButton.isEnabled = editionIsPlayable
        } else {
            editionButton.isEnabled = true
        }

        val progressBar = bookDetailsView.findViewById<ProgressBar>(R.id.booklibraryui_detail_secondary_progress)
        // INVISIBLE rather than GONE keeps the bar's space in the layout when no format is
        // downloading.
        if (!isAudioDownloading && !isEpubDownloading && !isEditionDownloading) {
            progressBar.visibility = View.INVISIBLE
        } else {
            progressBar.visibility = View.VISIBLE
        }
    }

    private fun openAudiobook(libraryEntry: BookLibraryEntry) {
        bookLoadingController.openAudiobook(libraryEntry, activity)
        updateDynamicViews(libraryEntry)
    }

    /**
     * Opens at the track's index among the metadata audio items, with the other two position
     * fields at zero. For example, a guid matching the third item gives Position(2, 0L, 0.0).
     * Nothing happens without an entry, metadata or a matching track. Unlike the other open
     * methods, this one does not call updateDynamicViews.
     */
    private fun openAudiobook(trackGuid: Guid) {
        val book = book ?: return
        val audioItems = bookMetadata?.audioItems ?: return

        val targetIdx = audioItems.indexOfFirst { it.guid == trackGuid }
        if (targetIdx < 0) {
            return
        }
        val position = Position(targetIdx, 0L, 0.0)
        bookLoadingController.openAudiobook(book, activity, position)
    }

    private fun openEpub(libraryEntry: BookLibraryEntry) {
        bookLoadingController.openEpub(libraryEntry, activity)
        updateDynamicViews(libraryEntry)
    }

    private fun openEdition(libraryEntry: BookLibraryEntry) {
        bookLoadingController.openEdition(libraryEntry, activity)
        updateDynamicViews(libraryEntry)
    }

    /**
     * A related item opens another details fragment for that entry in the current tab.
     */
    private fun onBookSelected(bookLibraryEntry: BookLibraryEntry) {
        val fragment = createBookDetailsFragment(bookLibraryEntry)
        BookLibraryController.openFragmentInCurrentTab(fragment)
    }

    /**
     * Opens a TRACK-mode details fragment for the tapped song, on the same entry.
     */
    private fun showDetailsForTrack(trackGuid: Guid) {
        book?.let {
            val fragment = createTrackDetailsFragment(it, trackGuid)
            BookLibraryController.openFragmentInCurrentTab(fragment)
        }
    }

    /**
     * A transparent action bar gets no title; otherwise the remote book's title is used, or null
     * before an entry is known.
     */
    override val actionBarTitle: String? get() = if (hasTransparentActionBar) {
        null
    } else {
        book?.remoteBook?.title
    }
    override val actionBarId: Int? = null

    override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
        val bookGuid = guid ?: return
        val newBook = bookLibrary.book(bookGuid)

        if (newBook == null) {
            // The book has left the library, so the details screen is closed instead of showing
            // stale data, once it is on top; onResume checks again.
            if (isResumed) closeFragmentIfBookNotAvailable()
            return
        }

        // The first call unregisters a null entry. After that, each update moves the listeners
        // from the previous entry to the new one.
        bookLoadingController.unregister(book, epubListener, audiobookListener, editionListener)
        bookLoadingController.register(newBook, epubListener, audiobookListener, editionListener)
        // The same remove-then-add pattern for the song list controller, so repeated updates don't
        // stack registrations.
        bookLibrary.removeAudiobookPlayerEventListener(songListController)
        bookLibrary.addAudiobookPlayerEventListener(songListController)

        // Assigned before updateAllViews because configureReadingList, populateSongs and
        // coverDimensions read this.book.
        book = newBook
        updateAllViews(newBook)
    }

    /**
     * Registered for the guid in onViewCreated and unregistered in onDestroy.
     */
    internal val bookPositionListener = PositionUpdate(true, BookPositionListener(this))

    /**
     * Does nothing without a guid, in which case firstLoadCallback never runs. The media kind is
     * captured now and passed with a fresh BooleanRef into each request.
     */
    private fun loadMetadata(firstLoadCallback: (BookMetadata) -> Unit) {
        val guid = guid ?: return
        val mediaKind = mediaKind
        metadataProvider.get(LoadMetadataCallback(this, guid, mediaKind, Ref.BooleanRef(), firstLoadCallback))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Deferred through a zero-delay Handler post instead of being logged inline in onCreate.
        Handler().postDelayed(0) {
            guid?.let {
                analytics.didOpenBookDetailsView(activity, it)
            }
        }

        // The "Did open book" event is logged once metadata is delivered, and only if an event
        // logger exists.
        loadMetadata { metadata ->
            bookEventLogger.get {
                it.value?.logEvent("Did open book", metadata)
            }
        }

        // Results come back in list order, so index 0 is the ratings provider and index 1 is the
        // event logger; changing the list order breaks both casts.
        Singles.all(
                listOf(ratingsProvider.single, bookEventLogger.single),
        ) { result ->
            @Suppress("UNCHECKED_CAST")
            val ratingsProviderOptional = result[0] as Optional<RatingsProvider>
            @Suppress("UNCHECKED_CAST")
            val bookEventLoggerOptional = result[1] as Optional<BookEventLogger>
            ratingsProviderOptional.value?.let { ratingsProvider ->
                guid?.let { guid ->
                    rateViewPresenter = RateViewPresenter(
                            ratingsProvider,
                            guid,
                            bookEventLoggerOptional.value,
                            Provider.tokenProvider,
                    )
                }
            }
        }

        // Read here, before any view exists, so coverDimensions already has a width on the first
        // updateAllViews.
        coverImageWidth = context?.resources?.getDimensionPixelSize(R.dimen.booklibraryui_book_detail_cover_width)
        bookLoadingController.clearPromptState()
    }

    /**
     * Builds the view structure once per view: the scroll offset for the action bar, where the
     * title block goes, optional containers, and the progress overlay. Content is filled later by
     * updateAllViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.booklibraryui_fragment_book_details, container, false)

        val frameLayout = view.findViewById<ScrollView>(R.id.booklibraryui_detail_scroll_view)
        val params = frameLayout.layoutParams as FrameLayout.LayoutParams
        // With a transparent action bar, content starts at the top under a transparent custom bar
        // container; otherwise it is pushed down by the action bar height.
        if (hasTransparentActionBar) {
            params.topMargin = 0
            val customActionBarContainerLayout: LinearLayout = view.findViewById(R.id.booklibraryui_custom_action_bar_container)
            customActionBarContainerLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
            params.topMargin = resources.getDimensionPixelSize(R.dimen.booklibraryui_action_bar_height)
        }

        // The title/author layout is inflated into exactly one of the two containers, and
        // updateAllViews shows that one and hides the other.
        when (isTitleAuthorAboveCover()) {
            true -> inflater.inflate(
                    R.layout.booklibraryui_detail_title_author,
                    view.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorTopContainer),
            )
            false -> inflater.inflate(
                    R.layout.booklibraryui_detail_title_author,
                    view.findViewById<LinearLayout>(R.id.booklibraryuiDetailTitleAuthorBottomContainer),
            )
        }

        if (showReviewCount) {
            view.findViewById<LinearLayout>(R.id.booklibraryuiDetailReviewCountContainer).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.booklibraryuiDetailReviewCountContainer).visibility = View.GONE
        }

        if (showSecondaryGradient) {
            view.findViewById<FrameLayout>(R.id.booklibraryuiSecondaryGradient).visibility = View.VISIBLE
        } else {
            view.findViewById<FrameLayout>(R.id.booklibraryuiSecondaryGradient).visibility = View.GONE
        }

        if (progressOverlayEnabled) {
            progressOverlay = BookProgressOverlay(view.context)
        }

        return view
    }

    /**
     * These flag getters and isTitleAuthorAboveCover return false when the fragment has no
     * context.
     */
    private val hasTransparentActionBar: Boolean
        get() {
            val resources = context?.resources ?: return false
            return resources.getBoolean(R.bool.booklibraryui_book_detail_view_transparent_action_bar)
        }

    private val progressOverlayEnabled: Boolean
        get() {
            val resources = context?.resources ?: return false
            return resources.getBoolean(R.bool.booklibraryui_progress_overlay_enabled)
        }

    internal val showReviewCount: Boolean
        get() {
            val resources = context?.resources ?: return false
            return resources.getBoolean(R.bool.booklibraryui_show_review_count_container)
        }

    private val showSecondaryGradient: Boolean
        get() {
            val resources = context?.resources ?: return false
            return resources.getBoolean(R.bool.booklibraryui_show_secondary_gradient)
        }

    private fun isTitleAuthorAboveCover(): Boolean {
        val resources = context?.resources ?: return false
        return resources.getBoolean(R.bool.booklibraryui_detail_title_author_above_cover)
    }

    /**
     * viewClosed is set first so entry callbacks arriving during teardown return early. Then the
     * entry listeners, the song list listener and the position listener are removed, and the
     * subscription bag is disposed.
     */
    override fun onDestroy() {
        viewClosed = true

        bookLoadingController.unregister(book, epubListener, audiobookListener, editionListener)
        BookLibraryHolder.bookLibrary?.removeAudiobookPlayerEventListener(songListController)

        guid?.let { guid ->
            bookPositions.get { bookPositions ->
                bookPositions.unregister(guid, bookPositionListener)
            }
        }

        disposeBag.dispose()

        super.onDestroy()
    }

    /**
     * Resetting these makes the next view build a new reading list controller and reload the
     * blurred background.
     */
    override fun onDestroyView() {
        relatedItemsHelper.onDestroyView()
        readingListController = null
        loadedBackgroundCoverUrl = null
        disposeBag.clear()
        super.onDestroyView()
    }

    /**
     * Each resume requests fresh positions, refreshes the sync service if one exists, and pops the
     * fragment when its entry is gone. With no guid argument, it always pops.
     */
    override fun onResume() {
        super.onResume()
        guid?.let { guid ->
            bookPositions.get { bookPositions ->
                bookPositions.requestUpdate(guid)
            }
            closeFragmentIfBookNotAvailable(guid)
        } ?: closeFragmentIfBookNotAvailable()

        positionSyncService.get { it.value?.refresh() }
    }

    /**
     * With a null guid the condition is always true, so the no-argument calls pop the back stack
     * unconditionally. With a guid, the fragment pops when the library is missing or no longer
     * holds that entry. The pop is wrapped in tryCatch.
     */
    private fun closeFragmentIfBookNotAvailable(guid: Guid? = null) {
        if (guid?.let { BookLibraryHolder.bookLibrary?.book(it) } == null) {
            tryCatch {
                fragmentManager?.popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first population happens only when a content feed exists; otherwise the screen waits
        // for onBookLibraryUpdated.
        if (LibraryContentFeedHolder.hasLibraryContentFeed) {
            BookLibraryHolder.bookLibrary?.let { onBookLibraryUpdated(it) }
        }

        // The button's tap handler builds a new actions menu each time.
        bookActionsButton = configureBookActionsButton(view, viewMode) {
            openBookActionsMenu()
        }

        guid?.let { guid ->
            bookPositions.get { bookPositions ->
                bookPositions.register(guid, bookPositionListener)
            }
        }

        // These subscriptions live until onDestroyView clears the bag.
        disposeBag.addAll(
                relatedItemsHelper.bookSelected.subscribe {
                    onBookSelected(it)
                },
                songListController.didClickCover.subscribe {
                    openAudiobook(it)
                },
                songListController.didClickItem.subscribe {
                    showDetailsForTrack(it)
                },
        )
    }

    /**
     * Needs an attached activity and a known entry. The controller is stored before the store
     * callback so updateDynamicViews can update it. It is shown after the read status is read,
     * with null status for music or an empty store.
     */
    private fun openBookActionsMenu() {
        val activity = activity ?: return
        val book = book ?: return

        bookActionsMenuController = BookActionsMenuController(bookActionsListener)

        readBooksListStore.get { store ->
            val isCompleted = if (book.isMusic) null else store.value?.isCompleted(book.guid)

            bookActionsMenuController?.show(activity, book, isCompleted)
        }
    }

    /**
     * Both factories write the same guid, media-kind and mode keys, and the track variant adds the
     * track guid. Enum values are stored as ordinals, which the getters decode.
     */
    companion object {
        fun createBookDetailsFragment(bookLibraryEntry: BookLibraryEntry): BookDetailsFragment {
            return BookDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("almatalentkirjatbookguid", bookLibraryEntry.guid.toString())
                    putInt("mediakind", bookLibraryEntry.kind.ordinal)
                    putInt("detailmode", ViewMode.BOOK.ordinal)
                }
            }
        }

        fun createTrackDetailsFragment(bookLibraryEntry: BookLibraryEntry, trackGuid: Guid): BookDetailsFragment {
            return BookDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("almatalentkirjatbookguid", bookLibraryEntry.guid.toString())
                    putInt("mediakind", bookLibraryEntry.kind.ordinal)
                    putInt("detailmode", ViewMode.TRACK.ordinal)
                    putString("trackguid", trackGuid.toString())
                }
            }
        }
    }
}
