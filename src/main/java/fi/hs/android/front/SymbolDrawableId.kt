package fi.hs.android.front

import fi.hs.android.common.api.providers.CityWeatherForecast

class SymbolDrawableId(private val activity: FrontActivity) : (CityWeatherForecast?) -> Int? {
    /**
     * Unlike the other forecast mappers, the provider is called even for a null forecast, with a
     * null symbol.
     */
    override fun invoke(it: CityWeatherForecast?): Int? = activity.weatherProvider
        .symbolDrawableResId(it?.weatherSymbol)
}
