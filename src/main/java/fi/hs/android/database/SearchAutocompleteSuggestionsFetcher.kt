/*
 * Provides search autocomplete suggestions as an observable DbResult for an optional URL, using
 * the autocomplete cache control. A null URL short-circuits to an ImmutableObservable holding
 * NoUrl. A non-null URL is looked up in the network loader's observable storage by its string
 * value, with a type token and a reload callback.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.SearchAutocompleteSuggestions

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class SearchAutocompleteSuggestionsFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<SearchAutocompleteSuggestions>> {
    override operator fun invoke(url: FinalUrl?): Observable<DbResult<SearchAutocompleteSuggestions>> {
        // The initial fetch runs only when avoidNetwork is false and always passes false. The
        // reload callback passes whatever flag it receives.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.searchAutocompleteSuggestionsCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable<SearchAutocompleteSuggestions>(
                        id = url.value,
                        type = SearchAutocompleteSuggestionsTypeToken().type,
                        reload = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
