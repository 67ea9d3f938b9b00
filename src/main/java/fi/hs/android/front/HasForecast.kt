/*
 * Reduces an optional weather forecast to a Boolean by testing it with isNotNull.
 */
package fi.hs.android.front

import com.fenravo.android.isNotNull

import fi.hs.android.common.api.providers.CityWeatherForecast

object HasForecast : (CityWeatherForecast?) -> Boolean {
    override fun invoke(forecast: CityWeatherForecast?): Boolean = forecast.isNotNull()
}
