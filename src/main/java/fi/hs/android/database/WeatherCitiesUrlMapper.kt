/*
 * Turns an optional final URL into an observable result holding a list of named locations. It
 * looks up an observable in the network loader's observable storage, keyed by the URL string, and
 * gives the storage a reload callback that calls load with the weather-city cache control. Unless
 * avoidNetwork is set, it also starts a non-reload load at once. A null URL yields an immutable
 * NoUrl failure.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.NamedLocationModel
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import java.lang.reflect.Type

class WeatherCitiesUrlMapper(private val database: AbstractDatabase,
                             private val avoidNetwork: Boolean) : (FinalUrl?) -> Observable<DbResult<List<NamedLocationModel>>> {
    override fun invoke(url: FinalUrl?): Observable<DbResult<List<NamedLocationModel>>> {
        return url?.let { finalUrl ->
            val networkLoader = database.networkLoader
            val cacheControl = database.cacheControlLoader.weatherCityCacheControl()
            // The anonymous TypeToken subclass keeps the generic List element type at runtime,
            // which Gson needs and which plain List::class would lose.
            val type: Type = object : TypeToken<List<NamedLocationModel>>() {}.type
            val observable = networkLoader.observableStorage.getObservable<List<NamedLocationModel>>(finalUrl.value, type) { reload: Boolean ->
                networkLoader.load(finalUrl, reload, cacheControl)
            }
            // Start loading right away unless the caller wants to stay off the network
            if (!avoidNetwork) {
                networkLoader.load(finalUrl, false, cacheControl)
            }
            observable
        } ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
