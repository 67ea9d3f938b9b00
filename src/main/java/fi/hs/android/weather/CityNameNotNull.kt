/*
 * Wraps a nullable city name as a predicate reporting its presence.
 */
package fi.hs.android.weather

internal class CityNameNotNull(private val cityName: String?): () -> Boolean {

    override fun invoke(): Boolean {
        return cityName != null
    }
}
