/*
 * Maps a nullable location to an observable loading flag by asking the database whether its
 * weather-today URL is loading. A null location yields an immutable false.
 */
package fi.hs.android.database

import fi.hs.android.common.api.location.NamedLocation
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class WeatherTodayLoadingCheck(private val database: Database) : (NamedLocation?) -> Observable<*> {
    override fun invoke(location: NamedLocation?): Observable<*> {
        return location?.run {
            database.isLoading {
                weatherTodayUrl(this@run)
            }
        } ?: ImmutableObservable(false)
    }
}
