package fi.hs.android.front

import fi.hs.android.common.api.providers.CityWeatherForecast

class TemperatureText(
    private val activity: FrontActivity
) : (CityWeatherForecast?) -> String? {
    /**
     * A null forecast yields null without calling the weather provider.
     */
    override fun invoke(it: CityWeatherForecast?): String? = it?.let { forecast -> activity.weatherProvider.formatTemperature(forecast.temperature) }
}
