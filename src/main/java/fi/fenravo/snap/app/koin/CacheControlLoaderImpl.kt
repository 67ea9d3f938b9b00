/*
 * Supplies the database layer's cache-control loader with a fixed CacheControlParams.Overwrite for
 * each kind of content, built anew on every call. Every method passes a duration or null as the
 * first argument and the shared MAX_STALE constant as the second, except the stock ticker, which
 * passes null for both. Only the weather entries and the weekly library list set a duration; all
 * others leave it null.
 */
package fi.fenravo.snap.app.koin

import com.fenravo.android.time.days
import com.fenravo.android.time.minutes
import com.fenravo.android.time.seconds

import fi.hs.android.common.api.network.CacheControlParams
import fi.hs.android.database.AbstractDatabase

class CacheControlLoaderImpl : AbstractDatabase.CacheControlLoader {

    override fun articleCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun feedCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun editionPageCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun searchPageCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun searchAutocompleteSuggestionsCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun localNewsCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun suggestedTagsCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun personalTagsCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun commentsCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    override fun userTagsCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    /**
     * Unlike every other entry, both arguments are null here, so the ticker gets no MAX_STALE
     * value.
     */
    override fun stockTickerCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, null)

    /**
     * Today's weather and the forecast below share a 30-minute duration, while the city entry uses
     * 30 days.
     */
    override fun weatherTodayCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(30.minutes, CacheControlParams.MAX_STALE)

    override fun weatherForecastCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(30.minutes, CacheControlParams.MAX_STALE)

    override fun weatherCityCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(30.days, CacheControlParams.MAX_STALE)

    override fun libraryFavouritesCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(null, CacheControlParams.MAX_STALE)

    /**
     * At 60 seconds, this is the shortest duration in this loader, one thirtieth of the 30-minute
     * weather value.
     */
    override fun libraryWeeklyCacheControl(): CacheControlParams =
        CacheControlParams.Overwrite(60.seconds, CacheControlParams.MAX_STALE)
}
