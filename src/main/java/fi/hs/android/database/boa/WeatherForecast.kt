package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import java.util.Date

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
  val timeDt: Date? get() = weatherDateFormat.parse(time)
}
