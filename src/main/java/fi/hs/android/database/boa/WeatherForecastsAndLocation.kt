/*
 * Holds a forecast list together with a NamedLocation. Unlike the models around it, it has no
 * JsonClass annotation.
 */
package fi.hs.android.database.boa

import fi.hs.android.common.api.location.NamedLocation

data class WeatherForecastsAndLocation (val forecasts: List<WeatherForecast>, val location: NamedLocation)
