package fi.hs.android.weather

import fi.hs.android.news.NewsBackend

/**
 * The weather server of the tests: the news tests' loopback backend with weather answers. Today's weather is +5°
 * in Tampere (lat 61.5) and +3° elsewhere; the coming days are +7° and -2°.
 */
internal fun weatherServer() = NewsBackend(mapOf(
    "/weather/cities" to """[{"name":"Helsinki","lat":60.17,"lon":24.94},{"name":"Tampere","lat":61.5,"lon":23.76}]""",
    "/weather/today?lat=61.5&lon=23.76" to forecasts("pe" to 5),
    "/weather/today" to forecasts("pe" to 3),
    "/weather/forecast" to forecasts("la" to 7, "su" to -2),
))

private fun forecasts(vararg days: Pair<String, Int>) = days.joinToString(",", """{"forecasts":[""", "]}") { (weekday, temperature) ->
    """{"time":"2020-05-01T12:00:00","sunrise":"04:30","sunset":"21:30","temperature":$temperature,"windSpeed":3,"windDirection":90,"weatherSymbol":"21","weekday":"$weekday"}"""
}
