package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The time stamps of the weather service, e.g. 2020-05-01T12:00:00; anything after the seconds is
 * not read.
 */
private val weatherDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

@JsonClass(generateAdapter = true)

data class WeatherForecast (
    val time: String,
    val sunrise: String,
    val sunset: String,
    val temperature: Int,
    val windSpeed: Int,
    val windDirection: Int,
    val weatherSymbol: String?,
    val weekday: String
) {
  /**
   * Parses time through weatherDateFormat on every access. The result is not stored.
   */
  val timeDt: Date? get() = synchronized(weatherDateFormat) { weatherDateFormat.parse(time) }
}
