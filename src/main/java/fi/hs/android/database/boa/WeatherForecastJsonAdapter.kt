/*
 * Converts between JSON and WeatherForecast using Moshi. fromJson reads each of the eight known
 * names into a nullable local and skips the others. It then builds the forecast, throwing if any
 * required name is absent. Only weatherSymbol may be null or missing. toJson writes all eight
 * names in declaration order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WeatherForecastJsonAdapter(moshi: Moshi) : JsonAdapter<WeatherForecast>() {
  /**
   * The indices run from 0 for "time" to 7 for "weekday". Reordering this list without also
   * changing the when branches would send values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("time", "sunrise", "sunset", 
      "temperature", "windSpeed", "windDirection", "weatherSymbol", "weekday")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
      "time")

  /**
   * The primitive int adapter serves temperature, windSpeed and windDirection. The "temperature"
   * argument only labels it.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, 
      emptySet(), "temperature")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "weatherSymbol")

  /**
   * Each local starts null so that building the forecast can tell an absent name from one that was
   * read. The Int locals are nullable for the same reason.
   */
  override fun fromJson(reader: JsonReader): WeatherForecast {
    var time: String? = null
    var sunrise: String? = null
    var sunset: String? = null
    var temperature: Int? = null
    var windSpeed: Int? = null
    var windDirection: Int? = null
    var weatherSymbol: String? = null
    var weekday: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Every required branch throws unexpectedNull when the JSON value is an explicit null.
        0 -> {
          time = stringAdapter.fromJson(reader)
          if (time == null) {
            throw Util.unexpectedNull("time", "time", reader)
          }
        }
        1 -> {
          sunrise = stringAdapter.fromJson(reader)
          if (sunrise == null) {
            throw Util.unexpectedNull("sunrise", "sunrise", reader)
          }
        }
        2 -> {
          sunset = stringAdapter.fromJson(reader)
          if (sunset == null) {
            throw Util.unexpectedNull("sunset", "sunset", reader)
          }
        }
        3 -> {
          temperature = intAdapter.fromJson(reader)
          if (temperature == null) {
            throw Util.unexpectedNull("temperature", "temperature", reader)
          }
        }
        4 -> {
          windSpeed = intAdapter.fromJson(reader)
          if (windSpeed == null) {
            throw Util.unexpectedNull("windSpeed", "windSpeed", reader)
          }
        }
        5 -> {
          windDirection = intAdapter.fromJson(reader)
          if (windDirection == null) {
            throw Util.unexpectedNull("windDirection", "windDirection", reader)
          }
        }
        // weatherSymbol accepts JSON null and may be absent. In both cases it stays null in the
        // result.
        6 -> weatherSymbol = nullableStringAdapter.fromJson(reader)
        7 -> {
          weekday = stringAdapter.fromJson(reader)
          if (weekday == null) {
            throw Util.unexpectedNull("weekday", "weekday", reader)
          }
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated left to right, so the first absent required name in parameter order
    // is reported. For example, JSON lacking both sunrise and weekday fails on sunrise.
    return WeatherForecast(
      time = time ?: throw Util.missingProperty("time", "time", reader),
      sunrise = sunrise ?: throw Util.missingProperty("sunrise", "sunrise", reader),
      sunset = sunset ?: throw Util.missingProperty("sunset", "sunset", reader),
      temperature = temperature ?: throw Util.missingProperty("temperature", "temperature",
          reader),
      windSpeed = windSpeed ?: throw Util.missingProperty("windSpeed", "windSpeed", reader),
      windDirection = windDirection ?: throw Util.missingProperty("windDirection",
          "windDirection", reader),
      weatherSymbol = weatherSymbol,
      weekday = weekday ?: throw Util.missingProperty("weekday", "weekday", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null. Use nullSafe() for nullable values.
   */
  override fun toJson(writer: JsonWriter, value: WeatherForecast?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    stringAdapter.toJson(writer, value.time)
    writer.name("sunrise")
    stringAdapter.toJson(writer, value.sunrise)
    writer.name("sunset")
    stringAdapter.toJson(writer, value.sunset)
    writer.name("temperature")
    intAdapter.toJson(writer, value.temperature)
    writer.name("windSpeed")
    intAdapter.toJson(writer, value.windSpeed)
    writer.name("windDirection")
    intAdapter.toJson(writer, value.windDirection)
    writer.name("weatherSymbol")
    nullableStringAdapter.toJson(writer, value.weatherSymbol)
    writer.name("weekday")
    stringAdapter.toJson(writer, value.weekday)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("WeatherForecast").append(')') }
}
