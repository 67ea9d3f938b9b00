/*
 * Builds the final URLs the database layer asks for by handing each request to UrlUtils, either
 * with a template the caller passes in or with a lambda that picks an entry from the boa or
 * weather settings. Placeholder values such as {id}, {start} and {count} travel as sets of string
 * pairs, and pageParamsOfNotNull is used wherever a value may be null. Overrides returning a
 * nullable FinalUrl go through getUrlOptObservable, the rest through getUrlObservable. Each
 * override returns an Observable, not a plain URL.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.pageParams
import fi.hs.android.common.api.network.pageParamsOfNotNull
import fi.hs.android.database.AbstractDatabase
import fi.hs.android.database.boa.PagedLaneContent
import info.ljungqvist.yaol.Observable

/**
 * Wrapper for [UrlUtils].
 */
class UrlLoader(
    val urlUtils: UrlUtils
) : AbstractDatabase.UrlLoader {

    override fun fromTemplateUrl(urlTemplate: String): Observable<FinalUrl> =
        urlUtils.getUrlObservable(urlTemplate)

    /**
     * A null template or null parameter set is turned into an empty string or empty set by orEmpty
     * before the call.
     */
    override fun fromTemplateUrl(
        urlTemplate: String?,
        params: Set<Pair<String, String>>?
    ): Observable<FinalUrl> =
        urlUtils.getUrlObservable(urlTemplate.orEmpty(), params.orEmpty())

    /**
     * flatMap resolves the template again for each parameter set the params observable emits, so
     * the result follows the latest parameters.
     */
    override fun fromTemplateUrl(
        urlTemplate: String?,
        params: Observable<out Set<Pair<String, String>>>
    ): Observable<FinalUrl> = params.flatMap {
        urlUtils.getUrlObservable(urlTemplate.orEmpty(), it)
    }

    override fun papersUrl(): Observable<FinalUrl> =
        urlUtils.getUrlObservable { boa.papers }

    /**
     * The template is the filter's paper URL, not a settings entry; start 20 and count 10 fill
     * {start} and {count}, while year, month and day may be null.
     */
    override fun pagedLaneContentUrl(
        filter: PagedLaneContent.Filter,
        start: Int,
        count: Int
    ): Observable<FinalUrl> = urlUtils.getUrlObservable(
        filter.paper.url,
        pageParamsOfNotNull(
            "{start}" to start,
            "{count}" to count,
            "{year}" to filter.year,
            "{month}" to filter.month,
            "{day}" to filter.day
        )
    )

    /**
     * The Opt variants return a nullable FinalUrl, as do the user-tag and library URLs below.
     */
    override fun suggestedTagsUrl(): Observable<FinalUrl?> =
        urlUtils.getUrlOptObservable { boa.suggestedTags }

    override fun userTagsUrl(): Observable<FinalUrl?> =
        urlUtils.getUrlOptObservable { boa.userTags }

    /**
     * The tag id fills the {id} placeholder of the tagFeed template.
     */
    override fun boaTagsUrl(tagId: String): Observable<FinalUrl?> =
        urlUtils.getUrlOptObservable(pageParams("{id}" to tagId)) {
            boa.tagFeed
        }

    /**
     * The template comes from the caller rather than from settings; null becomes an empty string.
     */
    override fun personalTagsUrl(urlTemplate: String?): Observable<FinalUrl> =
        urlUtils.getUrlObservable(urlTemplate.orEmpty())

    override fun archiveUrl(): Observable<FinalUrl> =
        urlUtils.getUrlObservable { boa.archive }

    /**
     * Group is nullable; a null group adds no parameter.
     */
    override fun archiveAvailabilityUrl(group: String?): Observable<FinalUrl> =
        urlUtils.getUrlObservable(pageParamsOfNotNull("{group}" to group)) {
            boa.archiveAvailability
        }

    /**
     * Query, start and count fill the placeholders of the search template.
     */
    override fun searchUrl(query: String, start: Int, count: Int): Observable<FinalUrl> =
        urlUtils.getUrlObservable(
            pageParams(
                "{query}" to query,
                "{start}" to start,
                "{count}" to count
            )
        ) { boa.search }

    override fun searchAutocompleteSuggestionsUrl(): Observable<FinalUrl> =
        urlUtils.getUrlObservable { boa.searchAutocompleteSuggestions }

    override fun libraryFavouritesUrl(): Observable<FinalUrl?> =
        urlUtils.getUrlOptObservable { boa.library.favourites }

    override fun libraryWeeklyUrl(): Observable<FinalUrl?> =
        urlUtils.getUrlOptObservable { boa.library.weeklyBook }

    override fun editionUrl(id: String): Observable<FinalUrl> =
        urlUtils.getUrlObservable(pageParams("{id}" to id)) { boa.edition }

    override fun articleUrl(id: String): Observable<FinalUrl> =
        urlUtils.getUrlObservable(pageParams("{id}" to id)) { boa.article }

    override fun weatherCityUrl(): Observable<FinalUrl> =
        urlUtils.getUrlObservable { weather.cities }

    override fun weatherForecastUrl(location: NamedLocation): Observable<FinalUrl> =
        urlUtils.getUrlObservable(weatherUrlParams(location)) {
            weather.forecast
        }

    override fun weatherTodayUrl(location: NamedLocation): Observable<FinalUrl> =
        urlUtils.getUrlObservable(weatherUrlParams(location)) {
            weather.today
        }

    /**
     * The id may be null and goes through pageParamsOfNotNull, as the group does in
     * archiveAvailabilityUrl.
     */
    override fun commentsUrl(id: String?): Observable<FinalUrl> =
        urlUtils.getUrlObservable(pageParamsOfNotNull("{id}" to id)) { boa.comments }

    /**
     * Shared by the forecast and today URLs; coordinates are turned into strings with toString, so
     * a latitude of 60.17 becomes "60.17".
     */
    fun weatherUrlParams(location: NamedLocation): Set<Pair<String, String>> =
        pageParams(
            "{latitude}" to location.latitude.toString(),
            "{longitude}" to location.longitude.toString()
        )
}
