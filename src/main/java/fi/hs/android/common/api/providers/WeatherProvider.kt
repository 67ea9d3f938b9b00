package fi.hs.android.common.api.providers

import androidx.annotation.DrawableRes
import fi.hs.android.common.api.location.NamedLocation
import info.ljungqvist.yaol.Observable

/**
 * Today's weather at the city the user follows.
 */
interface WeatherProvider {

    val cityNameObservable: Observable<String>

    val cityCoordinatesObservable: Observable<NamedLocation>

    val weatherForecast: Observable<CityWeatherForecast?>

    fun formatTemperature(temperature: Int): String

    /**
     * Fetches the weather again.
     */
    fun load()

    @DrawableRes
    fun symbolDrawableResId(symbol: String): Int
}
