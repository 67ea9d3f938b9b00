/*
 * Models a JSON vignette whose "type" string is matched against each Vignette.Type's typeNames,
 * falling back to UNKNOWN when no type lists it.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Vignette

@JsonClass(generateAdapter = true)
data class VignetteModel(
  @Json(name = "type") val _type: String,
  override val title: String
) : Vignette {
  override val type: Vignette.Type = Vignette.Type.values().firstOrNull { _type in it.typeNames }
    ?: Vignette.Type.UNKNOWN
}
