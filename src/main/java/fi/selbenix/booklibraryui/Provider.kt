/*
 * Holds process-wide dependencies for the book library UI in a single object. configure stores the
 * token provider, analytics logger and book loading controller in lateinit properties; reading any
 * of them before that call throws UninitializedPropertyAccessException. configure also sets the
 * article opener, which gets a default when none is given, and the three optional delegates. The
 * remaining dependencies live in wrapper vals that are created when the object is first accessed.
 * The wrapper instances never change; only what they hold does.
 */
package fi.selbenix.booklibraryui

import fi.selbenix.booklibraryui.analytics.AnalyticsLogger
import fi.selbenix.booklibraryui.analytics.BookEventLogger
import fi.selbenix.booklibraryui.controllers.BookLoadingController
import fi.selbenix.booklibraryui.controllers.BookPositions
import fi.selbenix.booklibraryui.controllers.LibraryFilterController
import fi.selbenix.booklibraryui.metadata.BookMetadataProvider
import fi.selbenix.booklibraryui.position.PositionSyncService
import fi.selbenix.booklibraryui.ratings.RatingsProvider
import fi.selbenix.booklibraryui.readbookslist.ReadBooksListStore
import fi.selbenix.booklibraryui.readinglist.ReadingListController
import fi.selbenix.booklibraryui.recommendations.CompositionRecommendationsFetch
import fi.selbenix.common.Optional
import fi.selbenix.common.Log
import fi.selbenix.common.analytics.LibraryEventLogger
import fi.selbenix.common.promise.ProviderCurrentValueWrapper
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.shared.TokenProvider

/**
 * Provides access to the book library UI. Call [configure] before displaying the library.
 */
object Provider {

    /**
     * Provides tokens for the API.
     * Only initialized after configure() has been called.
     */
    internal lateinit var tokenProvider: TokenProvider

    /**
     * Logger for analytics events.
     * Only initialized after configure() has been called.
     */
    internal lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Loads books.
     * Only initialized after configure() has been called.
     */
    internal lateinit var bookLoadingController: BookLoadingController

    /**
     * Opens articles.
     * Only initialized after configure() has been called.
     */
    internal lateinit var articleOpener: ArticleOpener
    /**
     * These stay null unless configure receives a value. A later configure call that omits them
     * resets them to null.
     */
    internal var navigationDelegate: LibraryNavigationDelegate? = null
    internal var coverOverlayProvider: BookCoverOverlayProvider? = null
    internal var categoryListIconProvider: CategoryListIconProvider? = null

    /**
     * These vals exist before configure runs. Many of them wrap Optional or nullable types, so
     * having the wrapper doesn't mean a usable dependency is present.
     */
    internal val bookPositions = ProviderSingleWrapper<BookPositions>()
    internal val eventLogger = ProviderSingleWrapper<Optional<LibraryEventLogger?>>()
    internal val bookEventLogger = ProviderSingleWrapper<Optional<BookEventLogger?>>()
    internal val readingListController = ProviderSingleWrapper<ReadingListController?>()
    internal val ratingsProvider = ProviderSingleWrapper<Optional<RatingsProvider?>>()
    internal val lastAccessedStore = ProviderSingleWrapper<LastAccessedStore>()
    internal val positionSyncService = ProviderSingleWrapper<Optional<PositionSyncService?>>()
    internal val readBooksListStore = ProviderSingleWrapper<Optional<ReadBooksListStore?>>()
    internal val recommendationsFetch = ProviderSingleWrapper<Optional<CompositionRecommendationsFetch?>>()
    internal val libraryFilterController = ProviderSingleWrapper<LibraryFilterController?>()
    /**
     * This is the only entry that uses ProviderCurrentValueWrapper; all the others use
     * ProviderSingleWrapper.
     */
    internal val bookLibraryAppconfig = ProviderCurrentValueWrapper<Optional<BookLibraryAppconfig?>>()
    internal val bookLibraryCategories = ProviderSingleWrapper<BookLibraryCategories>()
    internal val bookMetadataProvider = ProviderSingleWrapper<BookMetadataProvider?>()
    internal val relatedItemsProcessor = ProviderSingleWrapper<Optional<RelatedItemsProcessor?>>()

    /**
     * Call before updating any other property of this object and before displaying the library.
     */
    fun configure(
        tokenProvider: TokenProvider,
        analyticsLogger: AnalyticsLogger,
        bookLoadingController: BookLoadingController,
        articleOpener: ArticleOpener? = null,
        navigationDelegate: LibraryNavigationDelegate? = null,
        coverOverlayProvider: BookCoverOverlayProvider? = null,
        categoryListIconProvider: CategoryListIconProvider? = null
    ) {
        // Every call overwrites all seven properties, so calling configure twice replaces the
        // earlier values, including the nullable ones left at their defaults.
        this.tokenProvider = tokenProvider
        this.analyticsLogger = analyticsLogger
        this.bookLoadingController = bookLoadingController
        // Falls back to a logging-only opener, so articleOpener is non-null after configure. For
        // example, configure(tp, al, blc) makes openArticle("42") only write a debug log.
        this.articleOpener = articleOpener ?: defaultArticleOpener()
        this.navigationDelegate = navigationDelegate
        this.coverOverlayProvider = coverOverlayProvider
        this.categoryListIconProvider = categoryListIconProvider
    }

    /**
     * Each call builds a new anonymous ArticleOpener that opens nothing and just logs the
     * requested id.
     */
    private fun defaultArticleOpener() = object : ArticleOpener {

        override fun openArticle(id: String) {
            Log.debug(OpenArticleLogMessage(id))
        }
    }

    /**
     * Keeps the id so that message() can include it in the debug text.
     */
    private class OpenArticleLogMessage(private val id: String) : Log.LogMessage {

        override fun message() = "Attempted to open article with id '$id', but no article opener has been set."
    }
}
