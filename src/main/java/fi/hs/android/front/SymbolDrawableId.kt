package fi.hs.android.front

import fi.hs.android.common.api.providers.CityWeatherForecast

class SymbolDrawableId(private val activity: FrontActivity) : (CityWeatherForecast?) -> Int? {
    /**
     * A null forecast or a forecast without a symbol yields null without calling the provider.
     */
    override fun invoke(forecast: CityWeatherForecast?): Int? = forecast?.weatherSymbol
        ?.let(activity.weatherProvider::symbolDrawableResId)
}
