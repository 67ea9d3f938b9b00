/*
 * Named location with coordinates; the JSON keys lat and lon map to latitude and longitude, and
 * every field has a default when absent.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.location.NamedLocation

@JsonClass(generateAdapter = true)
data class NamedLocationModel(
    override val name: String = "",

    @Json(name = "lat")
    override val latitude: Double = 0.0,

    @Json(name = "lon")
    override val longitude: Double = 0.0,
) : NamedLocation
