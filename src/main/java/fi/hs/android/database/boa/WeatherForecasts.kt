/*
 * Wraps a JSON object whose "forecasts" array is read as a list of WeatherForecast.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeatherForecasts (
        val forecasts: List<WeatherForecast>
)
