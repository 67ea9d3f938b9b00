/*
 * A named point given by its latitude and longitude.
 */
package fi.hs.android.common.api.location

interface NamedLocation {
    val name: String
    val latitude: Double
    val longitude: Double
}
