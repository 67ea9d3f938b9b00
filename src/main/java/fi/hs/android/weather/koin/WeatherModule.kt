package fi.hs.android.weather.koin

import fi.hs.android.common.api.providers.WeatherProvider
import fi.hs.android.weather.weatherProvider

import org.koin.core.module.Module

/**
 * This is a Module extension, so it is applied inside a Koin module builder.
 */
val weatherModule: Module.() -> Unit = {
    single<WeatherProvider> {
        weatherProvider(
            db = get(),
            settings = get(),
            locationProvider = get()
        )
    }
}
