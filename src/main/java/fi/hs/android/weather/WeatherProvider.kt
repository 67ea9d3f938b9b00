/*
 * Builds the app's WeatherProvider and the tables that turn weather symbol codes into text and
 * drawables. The provider is a chain of observables: the city name from settings (or else the
 * nearest or default city) is matched to one of the database weather cities to get coordinates,
 * those coordinates key today's forecast query, and that query's first forecast becomes a small
 * summary. load reloads the same today's query that feeds the summary. A symbol code is a string,
 * either a bare number or the same number prefixed with "yo".
 */
package fi.hs.android.weather

import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.location.LocationProvider
import fi.hs.android.common.api.location.NamedLocation
import fi.hs.android.common.api.providers.CityWeatherForecast
import fi.hs.android.common.api.providers.WeatherProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.database.Database
import fi.hs.android.database.boa.WeatherForecastsAndLocation

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * Built from 27 bare codes; plus then adds a copy of every entry with its key prefixed by "yo", so
 * the map holds 54 entries and "yo31" maps to the same string as "31".
 */
internal val WEATHER_DESC_MAP: Map<String, Int> by lazy {
    mapOf(
        1.toString() to R.string.weather_1,
        2.toString() to R.string.weather_2,
        21.toString() to R.string.weather_21,
        22.toString() to R.string.weather_22,
        23.toString() to R.string.weather_23,
        3.toString() to R.string.weather_3,
        31.toString() to R.string.weather_31,
        32.toString() to R.string.weather_32,
        33.toString() to R.string.weather_33,
        41.toString() to R.string.weather_41,
        42.toString() to R.string.weather_42,
        43.toString() to R.string.weather_43,
        51.toString() to R.string.weather_51,
        52.toString() to R.string.weather_52,
        53.toString() to R.string.weather_53,
        61.toString() to R.string.weather_61,
        62.toString() to R.string.weather_62,
        63.toString() to R.string.weather_63,
        64.toString() to R.string.weather_64,
        71.toString() to R.string.weather_71,
        72.toString() to R.string.weather_72,
        73.toString() to R.string.weather_73,
        81.toString() to R.string.weather_81,
        82.toString() to R.string.weather_82,
        83.toString() to R.string.weather_83,
        91.toString() to R.string.weather_91,
        92.toString() to R.string.weather_92,
    ).run { plus(mapKeys { "yo" + it.key }) }
}

/**
 * Lists both key forms explicitly; some codes share a drawable, for example "33" and "yo33", or
 * "91" and "92". A code not listed here falls back to the default through symbolDrawableResId.
 */
private val WEATHER_DRAW_MAP: Map<String, Int> by lazy {
    mapOf(
        1.toString() to R.drawable.w_1_big,
        2.toString() to R.drawable.w_2_big,
        21.toString() to R.drawable.w_21_big,
        22.toString() to R.drawable.w_22_big,
        23.toString() to R.drawable.w_23_big,
        3.toString() to R.drawable.w_3_big,
        31.toString() to R.drawable.w_31_big,
        32.toString() to R.drawable.w_32_big,
        33.toString() to R.drawable.w_33_yo33_big,
        41.toString() to R.drawable.w_41_big,
        42.toString() to R.drawable.w_42_big,
        43.toString() to R.drawable.w_43_big,
        51.toString() to R.drawable.w_51_yo51_big,
        52.toString() to R.drawable.w_52_yo52_big,
        53.toString() to R.drawable.w_53_big,
        61.toString() to R.drawable.w_61_big,
        62.toString() to R.drawable.w_62_big,
        63.toString() to R.drawable.w_63_yo63_big,
        64.toString() to R.drawable.w_64_yo64_big,
        71.toString() to R.drawable.w_71_big,
        72.toString() to R.drawable.w_72_big,
        73.toString() to R.drawable.w_73_big,
        81.toString() to R.drawable.w_81_yo81_big,
        82.toString() to R.drawable.w_82_yo82_big,
        83.toString() to R.drawable.w_83_big,
        91.toString() to R.drawable.w_91_92_big,
        92.toString() to R.drawable.w_91_92_big,
        "yo" + 1.toString() to R.drawable.w_yo1_big,
        "yo" + 2.toString() to R.drawable.w_yo2_big,
        "yo" + 21.toString() to R.drawable.w_yo21_big,
        "yo" + 22.toString() to R.drawable.w_yo22_big,
        "yo" + 23.toString() to R.drawable.w_yo23_big,
        "yo" + 3.toString() to R.drawable.w_yo3_big,
        "yo" + 31.toString() to R.drawable.w_yo31_big,
        "yo" + 32.toString() to R.drawable.w_yo32_big,
        "yo" + 33.toString() to R.drawable.w_33_yo33_big,
        "yo" + 41.toString() to R.drawable.w_yo41_big,
        "yo" + 42.toString() to R.drawable.w_yo42_big,
        "yo" + 43.toString() to R.drawable.w_yo43_big,
        "yo" + 51.toString() to R.drawable.w_51_yo51_big,
        "yo" + 52.toString() to R.drawable.w_52_yo52_big,
        "yo" + 53.toString() to R.drawable.w_yo53_big,
        "yo" + 61.toString() to R.drawable.w_yo61_big,
        "yo" + 62.toString() to R.drawable.w_yo62_big,
        "yo" + 63.toString() to R.drawable.w_63_yo63_big,
        "yo" + 64.toString() to R.drawable.w_64_yo64_big,
        "yo" + 71.toString() to R.drawable.w_yo71_big,
        "yo" + 72.toString() to R.drawable.w_yo72_big,
        "yo" + 73.toString() to R.drawable.w_yo73_big,
        "yo" + 81.toString() to R.drawable.w_81_yo81_big,
        "yo" + 82.toString() to R.drawable.w_82_yo82_big,
        "yo" + 83.toString() to R.drawable.w_yo83_big,
        "yo" + 91.toString() to R.drawable.w_yo91_yo92_big,
        "yo" + 92.toString() to R.drawable.w_yo91_yo92_big,
    )
}

/**
 * The drawable for code "2", used for any unknown symbol.
 */
internal val DEFAULT_WEATHER_SYMBOL_RES_ID = R.drawable.w_2_big

/**
 * Each call creates a new provider with its own lazy today's query.
 */
fun weatherProvider(
    settings: Settings,
    db: Database,
    locationProvider: LocationProvider,
): WeatherProvider = object : WeatherProvider {
    // Must be lazy: properties initialize in declaration order, and cityCoordinatesObservable is
    // declared below. Deferring creation until weatherForecast first reads it ensures that the
    // coordinates observable already exists.
    private val weatherToday by lazy { db.getWeatherToday(cityCoordinatesObservable) }

    // A city chosen in the settings wins; otherwise the nearest city if location is enabled, else the default location.
    override val cityNameObservable: Observable<String> = settings.weatherCityNameObservable.flatMap { combinePreference: String? ->
        combinePreference?.let { ImmutableObservable(it) } ?: locationProvider.nearestCityObservable.join(settings.isLocationEnabledObservable) { nearestCity: String, isEnabled: Boolean ->
            (if (isEnabled) nearestCity else null) ?: locationProvider.defaultLocation.name
        }
    }

    // Names must match exactly; if the city list is still null or contains no match, the default
    // location is used, so this observable always yields a location.
    override val cityCoordinatesObservable: Observable<NamedLocation> = db.weatherCities.observable().join(cityNameObservable) { weatherCities: List<NamedLocation>?, cityName: String ->
        weatherCities?.find { it.name == cityName } ?: locationProvider.defaultLocation
    }

    // Null when there is no data or today's list is empty; otherwise it holds the city name and
    // the first forecast's temperature and symbol.
    override val weatherForecast: Observable<CityWeatherForecast?> = weatherToday.observable().map { forecastsAndLocation: WeatherForecastsAndLocation? ->
        forecastsAndLocation?.let { today ->
            today.forecasts.firstOrNull()?.let { CityWeatherForecast(today.location.name, it.temperature, it.weatherSymbol) }
        }
    }

    // For example, 5 gives "+5°", while 0 gives "0°" and -3 gives "-3°".
    override fun formatTemperature(temperature: Int): String = buildString {
        if (temperature > 0) {
            append("+")
        }
        append("$temperature°")
    }

    // Reloads only today's query, which is the one behind weatherForecast; the forecast list in
    // the fragment is not reloaded here.
    override fun load() {
        weatherToday.reload(true)
    }

    // For example, "yo33" gives w_33_yo33_big, while a code missing from the map gives w_2_big.
    override fun symbolDrawableResId(symbol: String) = WEATHER_DRAW_MAP[symbol] ?: DEFAULT_WEATHER_SYMBOL_RES_ID
}
