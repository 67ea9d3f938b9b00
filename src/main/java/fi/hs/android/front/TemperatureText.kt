/*
 * Formats an optional forecast's temperature through the activity's weather provider; null
 * forecast gives null without calling it.
 */
package fi.hs.android.front

import fi.hs.android.common.api.providers.CityWeatherForecast

class TemperatureText(
    private val activity: FrontActivity
) : (CityWeatherForecast?) -> String? {
    override fun invoke(forecast: CityWeatherForecast?): String? = forecast?.let { activity.weatherProvider.formatTemperature(it.temperature) }
}
