/*
 * Exposes each kind of content as an observable DbResult. Each getter takes a URL observable from
 * the URL loader, flatMaps it through a per-type loader or lookup, and uses dbMap where the stored
 * shape differs from the model. Lazy properties build the archive page and weather city
 * observables once, and the isLoading helpers watch the same URLs for loading state. The top-level
 * extensions wait for a first ready result, chain dependent results, or block until a reload
 * finishes. whenReady keeps its subscriptions reachable through a shared list that is guarded by a
 * lock.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.dbMap
import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.IssueCreator
import fi.hs.android.common.api.network.pageParamsOfNotNull
import fi.hs.android.database.boa.ArchiveAvailability
import fi.hs.android.database.boa.ArticleModel
import fi.hs.android.database.boa.CommentsModel
import fi.hs.android.database.boa.FavouriteBooks
import fi.hs.android.database.boa.LocalNews
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.QuoteModel
import fi.hs.android.database.boa.SearchAutocompleteSuggestions
import fi.hs.android.database.boa.TagModel
import fi.hs.android.database.boa.UserTags
import fi.hs.android.database.boa.WeeklyBook
import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.database.boa.PapersRaw
import fi.hs.android.database.boa.TagLane
import fi.hs.android.database.boa.WeatherForecastsAndLocation
import com.fenravo.android.SyncResult
import com.fenravo.android.sync
import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.Observable

class Database(
    loader: NetworkLoader,
    urlLoader: AbstractDatabase.UrlLoader,
    cacheControlLoader: AbstractDatabase.CacheControlLoader,
    val issueCreator: () -> IssueCreator
) : AbstractDatabase(loader, urlLoader, cacheControlLoader) {

    /**
     * The {start} and {count} placeholders of the template receive the page offset and size.
     * FeedObservableLookup then turns each URL into feed results.
     */
    fun getFeed(boaUrl: String, start: Int = 0, count: Int? = null, avoidNetwork: Boolean = false) =
        urlLoader.fromTemplateUrl(boaUrl, pageParamsOfNotNull("{start}" to start, "{count}" to count))
            .flatMap(FeedObservableLookup(this, avoidNetwork))

    /**
     * Without a count, a page holds 18 items. The second flatMap maps the raw lane content through
     * this database, so the mapping itself can be observable.
     */
    fun getPagedLaneContent(filter: PagedLaneContent.Filter, start: Int = 0, count: Int? = null, avoidNetwork: Boolean = false) =
        urlLoader.pagedLaneContentUrl(filter, start, count ?: 18)
            .flatMap(PagedLaneContentObservableLookup(this, avoidNetwork))
            .flatMap(PagedLaneContentObservableMapper(this))

    /**
     * dbMap applies PapersPageMapper to successful results only.
     */
    fun getPapersPage(avoidNetwork: Boolean = false) =
        urlLoader.papersUrl()
            .flatMap(PapersPageObservableLookup(this, avoidNetwork))
            .dbMap(PapersPageMapper)

    /**
     * No avoidNetwork flag is taken, so every non-null archive URL also starts a non-forced
     * network load. A null URL gives NoUrl.
     */
    fun getArchivePage(): Observable<DbResult<PapersArchive>> =
        urlLoader.archiveUrl()
            .flatMap { url ->
                url?.let {
                    val cacheControl = cacheControlLoader.editionPageCacheControl()
                    // Cached value first; the callback lets the storage trigger its own reloads.
                    networkLoader.observableStorage
                        .getObservable<PapersRaw>(url.value, ArchivePageTypeToken().type) { force ->
                            networkLoader.load(url, force, cacheControl)
                        }
                        .also { networkLoader.load(url, false, cacheControl) }
                } ?: ImmutableObservable(DbResult.Failure.NoUrl)
            }
            .dbMap(PapersRaw::toArchive)

    /**
     * Only an empty query fails at once, with MissingParameter naming the query property, and then
     * no URL is requested. A query of spaces is still sent.
     */
    fun getSearchPage(params: SearchParams): Observable<DbResult<Feed>> =
        if (params.query.isNotEmpty())
            urlLoader.searchUrl(params.query, params.start, params.count)
                .flatMap(SearchPageFetcher(this, false))
        else
            ImmutableObservable(DbResult.Failure.MissingParameter(SearchParams::query.name))

    fun getTagLane(tagId: String): Observable<DbResult<TagLane?>> =
        if (tagId.isNotBlank()) {
            urlLoader.boaTagsUrl(tagId)
                .flatMap(TagLaneFetcher(this, false))
        } else {
            ImmutableObservable(DbResult.Failure.MissingParameter("tagId"))
        }


    fun getWeatherCities(): Observable<DbResult<List<NamedLocation>?>> =
        urlLoader.weatherCityUrl()
            .flatMap(WeatherCitiesUrlMapper(this, false))

    /**
     * A null location gives MissingParameter and makes no request. Otherwise the location is also
     * passed to the mapper, which pairs it with the forecasts.
     */
    fun getWeatherToday(locationObservable: Observable<out NamedLocation?>): Observable<DbResult<WeatherForecastsAndLocation?>> =
        locationObservable
            .flatMap { location ->
                location?.let {
                    urlLoader.weatherTodayUrl(location)
                        .flatMap(WeatherTodayUrlMapper(this, false))
                        .dbMap(WeatherForecastsAndLocationMapper(location))
                } ?: ImmutableObservable(DbResult.Failure.MissingParameter("NamedLocation"))
            }

    /**
     * Without this JvmName, the property getter would be getArchivePage on the JVM, and that would
     * clash with the getArchivePage function.
     */
    @get:JvmName("archivePage")
    val archivePage: Observable<DbResult<PapersArchive>> by lazy { getArchivePage() }

    /**
     * Lazy, so this observable is built once and shared by every reader.
     */
    val isArchivePageLoading: Observable<Boolean> by lazy { isLoading { archiveUrl() } }

    val isPapersPageLoading: Observable<Boolean> by lazy { isLoading { papersUrl() } }

    fun isPageLoading(boaUrl: String): Observable<Boolean> = isLoading { fromTemplateUrl(boaUrl) }

    @get:JvmName("weatherCities")
    val weatherCities: Observable<DbResult<List<NamedLocation>?>> by lazy { getWeatherCities() }

    fun isTagLaneLoading(tagId: String): Observable<Boolean> = isLoading { boaTagsUrl(tagId) }

    fun isArticleLoadingInternal(articleId: String): Observable<Boolean> = isLoading { articleUrl(articleId) }

    /**
     * A null location reports not loading instead of giving a failure.
     */
    fun isWeatherTodayLoading(locationObservable: Observable<out NamedLocation?>): Observable<Boolean> =
        locationObservable.flatMap { location ->
            location?.let { isLoading { weatherTodayUrl(it) } } ?: ImmutableObservable(false)
        }

    fun isWeatherForecastLoading(locationObservable: Observable<out NamedLocation?>): Observable<Boolean> =
        locationObservable.flatMap { location ->
            location?.let { isLoading { weatherForecastUrl(it) } } ?: ImmutableObservable(false)
        }

    /**
     * Unlike getWeatherToday, a null location is still passed to WeatherForecastLocationMapper,
     * and any success is then mapped to null instead of a failure.
     */
    fun getWeatherForecast(locationObservable: Observable<out NamedLocation?>): Observable<DbResult<WeatherForecastsAndLocation?>> =
        locationObservable
            .flatMap { location ->
                WeatherForecastLocationMapper(this)(location).let { forecasts ->
                    location?.let { forecasts.dbMap(WeatherForecastsAndLocationMapper(it)) } ?: forecasts.dbMap { null }
                }
            }

    /**
     * ArticleInternalLoader is built with avoidNetwork false, so each URL it receives also starts
     * a network load.
     */
    fun getArticleInternal(articleId: String): Observable<DbResult<ArticleModel>> =
        urlLoader.articleUrl(articleId).flatMap(ArticleInternalLoader<ArticleModel>(this, false))

    /**
     * CommentsLoader is built with avoidNetwork false, so each URL it receives also starts a
     * network load.
     */
    fun getComments(articleId: String): Observable<DbResult<CommentsModel>> =
        urlLoader.commentsUrl(articleId).flatMap(CommentsLoader<CommentsModel>(this, false))

    /**
     * The loader yields raw year and month lists, and ArchiveAvailabilityMapper rebuilds them as
     * maps on success.
     */
    fun getArchiveAvailability(group: String): Observable<DbResult<ArchiveAvailability>> =
        urlLoader.archiveAvailabilityUrl(group)
            .flatMap(ArchiveAvailabilityLoader(this, false))
            .dbMap(ArchiveAvailabilityMapper)

    fun getSearchAutocompleteSuggestions(): Observable<DbResult<SearchAutocompleteSuggestions>> =
        urlLoader.searchAutocompleteSuggestionsUrl().flatMap(SearchAutocompleteSuggestionsFetcher(this, false))

    fun getQuotes(stockDataUrl: String): Observable<DbResult<Map<String, QuoteModel>>> =
        urlLoader.fromTemplateUrl(stockDataUrl).flatMap(QuotesFetcher(this, false))

    /**
     * Only the tags list of the fetched model is kept. A failure passes through unchanged.
     */
    fun getPersonalTags(personalTagsUrl: String): Observable<DbResult<List<TagModel>>> =
        urlLoader.personalTagsUrl(personalTagsUrl)
            .flatMap(PersonalTagsFetcher(this, false))
            .dbMap { it.tags }

    fun getSuggestedTags(): Observable<DbResult<List<TagModel>>> =
        urlLoader.suggestedTagsUrl()
            .flatMap(SuggestedTagsFetcher(this, false))
            .dbMap { it.tags }

    fun getUserTags(): Observable<DbResult<UserTags>> =
        urlLoader.userTagsUrl().flatMap(UserTagsFetcher(this, false))

    fun getLibraryFavourites(): Observable<DbResult<FavouriteBooks>> =
        urlLoader.libraryFavouritesUrl().flatMap(LibraryFavouritesObservableLookup(this, false))

    fun getLibraryWeeklyBook(): Observable<DbResult<WeeklyBook>> =
        urlLoader.libraryWeeklyUrl().flatMap(LibraryWeeklyBookObservableLookup(this, false))

    /**
     * The news of the area and interest segments given, refetched whenever either changes.
     */
    fun getLocalNews(
        boaUrl: String,
        areaIdObservable: Observable<out Long?>,
        segmentsObservable: Observable<out Set<String>>,
        amount: Int = 20,
    ): Observable<DbResult<LocalNews>> =
        urlLoader.fromTemplateUrl(boaUrl, areaIdObservable.join(segmentsObservable, LocalNewsParams(amount)))
            .flatMap(LocalNewsObservableLookup(this, false))
}

/**
 * Runs [body] on the values of this observable until one that is not [DbResult.Failure.NotReady] arrives.
 * The subscription is kept referenced until then; finished waiters are dropped on later calls.
 */
fun <T> Observable<DbResult<T>>.whenReady(body: (DbResult<T>) -> Unit) {
    // Each call gets its own waiter, so each subscription can be dropped on its own once its ready
    // value has arrived.
    val waiter = ReadyWaiter()
    // The body may run at once (run-and-on-change), so done can be set before the subscription is
    // stored; the waiter is then dropped on the next call.
    waiter.subscription = runAndOnChangeUntilTrue { dbResult ->
        val ready = dbResult != DbResult.Failure.NotReady
        if (ready) {
            // Set before the body runs, so a later call already drops this waiter even if the body
            // is still running or throws.
            waiter.done = true
            body(dbResult)
        }
        ready
    }
    synchronized(waitingForReadyLock) {
        // Keep only waiters that are still waiting, so finished ones are dropped before the new
        // one is added.
        waitingForReadyReferences = waitingForReadyReferences.filterNot { it.done } + waiter
    }
}

/**
 * Keeps a [whenReady] subscription strongly referenced until its ready value has arrived.
 */
private class ReadyWaiter {
    /**
     * Volatile because the callback writes it and later whenReady calls read it under the lock,
     * possibly on other threads.
     */
    @Volatile
    var done = false
    /**
     * Kept only so the subscription stays reachable. Nothing in this file reads it back.
     */
    var subscription: Subscription? = null
}

/**
 * Guards the replacement of waitingForReadyReferences, so that two concurrent calls cannot lose
 * each other's waiter.
 */
private val waitingForReadyLock = Any()

/**
 * Replaced as a whole and never changed in place. Removing a waiter from this list drops the
 * reference this file holds to its subscription.
 */
private var waitingForReadyReferences: List<ReadyWaiter> = emptyList()

/**
 * Once this result succeeds, follows the result [next] gives for its value; a null from [next]
 * gives [DbResult.Failure.NoEntry]. A failure passes through as it is.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> Observable<DbResult<T>>.chain(next: (T) -> Observable<DbResult<R>>?): Observable<DbResult<R>> =
    flatMap(ChainStep { value ->
        next(value as T) ?: ImmutableObservable(DbResult.Failure.NoEntry { })
    } as (DbResult<T>) -> Observable<DbResult<R>>)

/**
 * Reloads this result and blocks until [isLoading] turns false, then gives the value then; the
 * value before the reload if that takes longer than [timeout].
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<DbResult<T>>.waitForUpdate(
    isLoading: Observable<Boolean>,
    timeout: Duration = 30.seconds,
): DbResult<T> =
    when (val result = sync("waitForUpdate", timeout, WaitForUpdate(this as Observable<DbResult<Any?>>, isLoading))) {
        is SyncResult.Completed -> result.value as DbResult<T>
        // On timeout, value is read from this observable at that moment, so it may still be the
        // result from before the reload.
        SyncResult.Timeout -> value
    }
