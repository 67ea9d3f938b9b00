/*
 * A base for data access that pairs a network loader with sources of request URLs and
 * cache-control settings. deleteAll wipes stored entities, marks every observed entry as failed
 * with NotReady, then evicts the network handler's contents. isLoading turns a URL chosen through
 * the UrlLoader into an observable flag that is true while that URL is among the network loader's
 * URLs currently loading. The two nested interfaces declare one URL or cache-control getter per
 * kind of content.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.PagedLaneContent
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import java.io.IOException

/**
 * The facade class that the API calls will use, provides the methods needed by clients to retrieve HTTP
 * response data and returns an observable for the result
 *
 * @property networkLoader A request manager used for all requests
 * @property urlLoader A url loader for all requests
 * @property cacheControlLoader A cache control loader for all requests
 */
abstract class AbstractDatabase(
    internal val networkLoader: NetworkLoader,
    val urlLoader: UrlLoader,
    internal val cacheControlLoader: CacheControlLoader
) {
    /**
     * Observers are not removed here; each keeps its observable but now holds a NotReady failure
     * instead of stale data.
     */
    @Throws(IOException::class)
    fun deleteAll() {
        // Storage clearing and the NotReady marking happen under the observables lock, while
        // evictAll runs after that lock is released.
        with(networkLoader) {
            observableStorage.run {
                // Clearing storage and failing the observables inside one lock means code that
                // also locks this map does not see emptied storage while entries still look ready.
                synchronized(observables) {
                    // clear all entities
                    storage.removeAll()
                    // set all active entities to not ready
                    observables.forEach { (_, observables) ->
                        observables.forEach { (_, observable) ->
                            observable.setFailure(DbResult.Failure.NotReady)
                        }
                    }
                }
            }

            // evict everything held by the network handler
            networkHandler.evictAll()
        }
    }

    /**
     * getUrl picks the URL from the UrlLoader, for example { userTagsUrl() }. A null URL gives a
     * constant false. Otherwise flatMap ties the result to the current URL, so it reads true while
     * that URL is in the loading set and false once it leaves.
     */
    fun isLoading(getUrl: UrlLoader.() -> Observable<FinalUrl?>): Observable<Boolean> {
        return getUrl(urlLoader).flatMap { url ->
            url?.let { networkLoader.urlsLoadingObservable.map { it.contains(url) } } ?: ImmutableObservable(false)
        }
    }

    /**
     * Getters that return a nullable FinalUrl may yield null when no URL is available, and
     * isLoading treats that as not loading. The fromTemplateUrl overloads take parameters as an
     * observable set, a plain nullable set, or none.
     */
    interface UrlLoader {
        fun articleUrl(id: String): Observable<FinalUrl>
        fun fromTemplateUrl(urlTemplate: String?, params: Observable<out Set<Pair<String, String>>>): Observable<FinalUrl>
        fun fromTemplateUrl(urlTemplate: String?, params: Set<Pair<String, String>>?): Observable<FinalUrl>
        fun fromTemplateUrl(urlTemplate: String): Observable<FinalUrl>
        fun commentsUrl(id: String?): Observable<FinalUrl>
        fun papersUrl(): Observable<FinalUrl>
        fun editionUrl(id: String): Observable<FinalUrl>
        fun pagedLaneContentUrl(filter: PagedLaneContent.Filter, offset: Int, limit: Int): Observable<FinalUrl>
        fun searchUrl(query: String, offset: Int, limit: Int): Observable<FinalUrl>
        fun searchAutocompleteSuggestionsUrl(): Observable<FinalUrl>
        fun userTagsUrl(): Observable<FinalUrl?>
        fun suggestedTagsUrl(): Observable<FinalUrl?>
        fun personalTagsUrl(urlTemplate: String?): Observable<FinalUrl>
        fun boaTagsUrl(id: String): Observable<FinalUrl?>
        fun libraryFavouritesUrl(): Observable<FinalUrl?>
        fun libraryWeeklyUrl(): Observable<FinalUrl?>
        fun weatherCityUrl(): Observable<FinalUrl>
        fun weatherTodayUrl(location: NamedLocation): Observable<FinalUrl>
        fun weatherForecastUrl(location: NamedLocation): Observable<FinalUrl>
        fun archiveUrl(): Observable<FinalUrl>
        fun archiveAvailabilityUrl(group: String?): Observable<FinalUrl>
    }

    /**
     * Unlike the URL getters, these return CacheControlParams directly rather than observables.
     */
    interface CacheControlLoader {
        fun feedCacheControl(): CacheControlParams
        fun stockTickerCacheControl(): CacheControlParams
        fun editionPageCacheControl(): CacheControlParams
        fun localNewsCacheControl(): CacheControlParams
        fun searchPageCacheControl(): CacheControlParams
        fun commentsCacheControl(): CacheControlParams
        fun articleCacheControl(): CacheControlParams
        fun weatherTodayCacheControl(): CacheControlParams
        fun weatherForecastCacheControl(): CacheControlParams
        fun weatherCityCacheControl(): CacheControlParams
        fun userTagsCacheControl(): CacheControlParams
        fun suggestedTagsCacheControl(): CacheControlParams
        fun searchAutocompleteSuggestionsCacheControl(): CacheControlParams
        fun personalTagsCacheControl(): CacheControlParams
        fun libraryFavouritesCacheControl(): CacheControlParams
        fun libraryWeeklyCacheControl(): CacheControlParams
    }
}
