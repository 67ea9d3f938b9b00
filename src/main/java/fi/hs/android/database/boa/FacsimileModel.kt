/*
 * Carries a facsimile's guid and product; uuid reparses guid on every read, so a malformed guid
 * throws IllegalArgumentException there rather than during JSON parsing.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.RawFacsimile
import java.util.UUID

@JsonClass(generateAdapter = true)
data class FacsimileModel(
    override val guid: String,
    override val product: String,
) : RawFacsimile {
    override val uuid: UUID get() = UUID.fromString(guid)
}
