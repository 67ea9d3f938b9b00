/*
 * Pairs a fetched forecasts object with the location it was requested for, building a
 * WeatherForecastsAndLocation from the forecasts list and the location given at construction.
 */
package fi.hs.android.database

import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.database.boa.WeatherForecasts
import fi.hs.android.database.boa.WeatherForecastsAndLocation

class WeatherForecastsAndLocationMapper(private val location: NamedLocation) : (WeatherForecasts) -> WeatherForecastsAndLocation {
    override fun invoke(forecasts: WeatherForecasts): WeatherForecastsAndLocation {
        return WeatherForecastsAndLocation(
                forecasts.forecasts,
                location)
    }
}
