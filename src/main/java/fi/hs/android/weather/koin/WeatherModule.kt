/*
 * Declares how the WeatherProvider is built: weatherProvider gets its db, settings and location
 * provider through get() from other declarations.
 */
package fi.hs.android.weather.koin

import fi.hs.android.common.api.providers.WeatherProvider
import fi.hs.android.weather.weatherProvider

import com.fenravo.android.koin.snapModule

/**
 * One WeatherProvider shared by the app.
 */
val weatherModule = snapModule {
    single<WeatherProvider> {
        weatherProvider(
            db = get(),
            settings = get(),
            locationProvider = get()
        )
    }
}
