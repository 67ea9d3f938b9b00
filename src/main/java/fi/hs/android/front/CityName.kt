/*
 * Maps an optional weather forecast to its city name, giving null for no forecast.
 */
package fi.hs.android.front

import fi.hs.android.common.api.providers.CityWeatherForecast

object CityName : (CityWeatherForecast?) -> String? {
    override fun invoke(forecast: CityWeatherForecast?): String? = forecast?.cityName
}
