/*
 * Turns an optional final URL into an observable forecast result for today's weather. It takes the
 * observable stored under the URL string from the network loader's storage, registers a reload
 * callback using the weather-today cache control, and starts a non-reload load unless avoidNetwork
 * is set. A null URL gives an immutable NoUrl failure.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.WeatherForecasts
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import java.lang.reflect.Type

class WeatherTodayUrlMapper(private val database: AbstractDatabase, private val avoidNetwork: Boolean) : (FinalUrl?) -> Observable<DbResult<WeatherForecasts>> {
    override fun invoke(url: FinalUrl?): Observable<DbResult<WeatherForecasts>> {
        return url?.let { finalUrl ->
            val networkLoader = database.networkLoader
            val cacheControl = database.cacheControlLoader.weatherTodayCacheControl()
            // Captures the WeatherForecasts type as a runtime Type so the storage can hand it to
            // its deserializer.
            val type: Type = object : TypeToken<WeatherForecasts>() {}.type
            val observable = networkLoader.observableStorage.getObservable<WeatherForecasts>(finalUrl.value, type) { reload: Boolean ->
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
