/*
 * Stand-in for the app's weather service (the weather paths on the backend_boa_* address: endpoint_weather_*):
 * the cities, today's weather and the forecast of the data's cities, data/weather/<city>.json, each
 *   {"name": "Helsinki", "lat": 60.17, "lon": 24.94, "today": [<forecast>], "forecast": [<forecast>, ...]}
 * where a forecast is one as the app reads it (time, sunrise, sunset, temperature, windSpeed, windDirection,
 * weatherSymbol, weekday). A place's weather is that of the data's city nearest to the given coordinates.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.hypot

object Weather : Service {

    override val hosts = listOf("localhost:8080")

    override fun answer(request: Request, data: Data): Response? {
        val cities = data.files("weather").map { data.json("weather/${it.name}").asJsonObject }
        return when (request.path) {
            "/weather/cities" -> Response.json(JsonArray().apply {
                cities.forEach { city -> add(JsonObject().apply { listOf("name", "lat", "lon").forEach { add(it, city[it]) } }) }
            }.toString())
            "/weather/today" -> forecasts(nearest(cities, request), "today")
            "/weather/forecast" -> forecasts(nearest(cities, request), "forecast")
            else -> null
        }
    }

    private fun nearest(cities: List<JsonObject>, request: Request): JsonObject? {
        val latitude = request.query["lat"]?.toDoubleOrNull() ?: return null
        val longitude = request.query["lon"]?.toDoubleOrNull() ?: return null
        return cities.minByOrNull { hypot(it["lat"].asDouble - latitude, it["lon"].asDouble - longitude) }
    }

    private fun forecasts(city: JsonObject?, days: String) =
        city?.let { Response.json(JsonObject().apply { add("forecasts", it[days]) }.toString()) } ?: Response.status(400)
}
