package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.dbMap
import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.IssueCreator
import fi.hs.android.common.api.network.pageParamsOfNotNull
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.database.boa.PapersRaw
import fi.hs.android.database.boa.TagLane
import fi.hs.android.database.boa.WeatherForecastsAndLocation
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * Resolves each URL from urlLoader and chains it into a loader, so every new URL emission builds a
 * fresh request.
 */
class Database(
    loader: NetworkLoader,
    urlLoader: AbstractDatabase.UrlLoader,
    cacheControlLoader: AbstractDatabase.CacheControlLoader,
    val issueCreator: () -> IssueCreator
) : AbstractDatabase(loader, urlLoader, cacheControlLoader) {

    fun getFeed(boaUrl: String, start: Int = 0, count: Int? = null, avoidNetwork: Boolean = false) =
        urlLoader.fromTemplateUrl(boaUrl, pageParamsOfNotNull("{start}" to start, "{count}" to count))
            .flatMap(feedLoader(this, avoidNetwork))

    fun getPagedLaneContent(filter: PagedLaneContent.Filter, start: Int = 0, count: Int? = null, avoidNetwork: Boolean = false) =
        urlLoader.pagedLaneContentUrl(filter, start, count ?: 18)
            .flatMap(pagedLaneContentLoader(this, avoidNetwork))
            .flatMap(pagedLaneContentMapper(this))

    fun getPapersPage(avoidNetwork: Boolean = false) =
        urlLoader.papersUrl()
            .flatMap(papersPageLoader(this, avoidNetwork))
            .dbMap(papersPageConverter)

    /**
     * A null archive URL emits a NoUrl failure and never touches storage or network.
     */
    fun getArchivePage(): Observable<DbResult<PapersArchive>> =
        urlLoader.archiveUrl()
            .flatMap { url ->
                url?.let {
                    // Shares the edition page cache policy, and, with no avoidNetwork option,
                    // every call also starts a non-forced network load.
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
     * Only an empty query is rejected; a whitespace-only query still builds a search URL, unlike
     * the blank check in getTagLane.
     */
    fun getSearchPage(params: SearchParams): Observable<DbResult<Feed?>> =
        if (params.query.isNotEmpty())
            urlLoader.searchUrl(params.query, params.start, params.count)
                .flatMap(searchPageLoader(this, false))
        else
            ImmutableObservable(DbResult.Failure.MissingParameter(SearchParams::query.name))

    fun getTagLane(tagId: String): Observable<DbResult<TagLane?>> =
        if (tagId.isNotBlank()) {
            urlLoader.boaTagsUrl(tagId)
                .flatMap(tagLaneLoader(this, false))
        } else {
            ImmutableObservable(DbResult.Failure.MissingParameter("tagId"))
        }


    fun getWeatherCities(): Observable<DbResult<List<NamedLocation>?>> =
        urlLoader.weatherCityUrl()
            .flatMap(weatherCitiesLoader(this, false))

    /**
     * Each location emission builds a new URL and request; a null location emits a
     * MissingParameter failure instead.
     */
    fun getWeatherToday(locationObservable: Observable<out NamedLocation?>): Observable<DbResult<WeatherForecastsAndLocation?>> =
        locationObservable
            .flatMap { location ->
                location?.let {
                    urlLoader.weatherTodayUrl(location)
                        .flatMap(weatherTodayLoader(this, false))
                        .dbMap(weatherTodayMapper(location))
                } ?: ImmutableObservable(DbResult.Failure.MissingParameter("NamedLocation"))
            }
}
