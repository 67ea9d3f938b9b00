/*
 * Converts between a JSON object holding a "forecasts" array and a WeatherForecasts value. Reading
 * walks the object's names, hands the array to a List<WeatherForecast> adapter obtained from
 * Moshi, skips any other name and fails if the list is null or absent. Writing emits the single
 * "forecasts" field through the same list adapter.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST")
class WeatherForecastsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WeatherForecasts>() {
  /**
   * Name table for selectName: "forecasts" gives index 0 and any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forecasts")
  private val listOfWeatherForecastAdapter: JsonAdapter<List<WeatherForecast>> = moshi.adapter<List<WeatherForecast>>(Types.newParameterizedType(List::class.java, WeatherForecast::class.java), emptySet(),
      "forecasts")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WeatherForecasts").append(')') }

  override fun fromJson(reader: JsonReader): WeatherForecasts {
    var forecasts: List<WeatherForecast>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null raises the unexpected-null error at once; if the name appears
        // twice, the later value replaces the earlier one.
        0 -> forecasts = listOfWeatherForecastAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("forecasts", "forecasts", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only reached after endObject, so a key that never appeared is reported here rather than
    // inside the loop.
    return WeatherForecasts(
        forecasts = forecasts ?: throw Util.missingProperty("forecasts", "forecasts", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WeatherForecasts?) {
    // A null WeatherForecasts cannot be written directly; callers must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forecasts")
    listOfWeatherForecastAdapter.toJson(writer, value_.forecasts)
    writer.endObject()
  }
}
