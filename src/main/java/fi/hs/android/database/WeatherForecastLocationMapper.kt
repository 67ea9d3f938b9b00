/*
 * Resolves a nullable location into an observable forecast result in two stages. First the URL
 * loader gives an observable of the forecast URL. Then flatMap maps each emitted URL to the
 * network-backed observable stored under that URL string. Each null is reported as its own
 * failure: a missing location gives MissingParameter naming NamedLocation, and a missing URL gives
 * NoUrl.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.WeatherForecasts
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import java.lang.reflect.Type

class WeatherForecastLocationMapper(private val database: Database) : (NamedLocation?) -> Observable<DbResult<WeatherForecasts>> {
    override fun invoke(location: NamedLocation?): Observable<DbResult<WeatherForecasts>> {
        return location?.let {
            // Each emitted URL goes through the same storage lookup and eager load as in the
            // standalone URL mappers, but here it uses the forecast cache control.
            database.urlLoader.weatherForecastUrl(it)
                    .flatMap { url: FinalUrl? ->
                        val avoidNetwork = false
                        url?.let { finalUrl ->
                            val networkLoader = database.networkLoader
                            val cacheControl = database.cacheControlLoader.weatherForecastCacheControl()
                            val type: Type = object : TypeToken<WeatherForecasts>() {}.type
                            // The reload lambda receives the storage's reload flag and passes it
                            // on to load, so a forced refresh reaches the network loader
                            // unchanged.
                            val observable = networkLoader.observableStorage.getObservable<WeatherForecasts>(finalUrl.value, type) { reload: Boolean ->
                                networkLoader.load(finalUrl, reload, cacheControl)
                            }
                            // avoidNetwork is fixed to false above, so the load starts as soon as
                            // a URL arrives.
                            if (!avoidNetwork) {
                                networkLoader.load(finalUrl, false, cacheControl)
                            }
                            observable
                        } ?: ImmutableObservable(DbResult.Failure.NoUrl)
                    }
        } ?: ImmutableObservable(DbResult.Failure.MissingParameter("NamedLocation"))
    }
}
