/*
 * Forecast for one city, where the name and symbol may be null.
 */
package fi.hs.android.common.api.providers

data class CityWeatherForecast(
    val cityName: String?,
    val temperature: Int,
    val weatherSymbol: String?
)
