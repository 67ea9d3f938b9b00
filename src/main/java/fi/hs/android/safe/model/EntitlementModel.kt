/*
 * Entitlement implementation parsed by Moshi, with both key and value strings required.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.auth.Entitlement

@JsonClass(generateAdapter = true)
internal data class EntitlementModel(
    override val key: String,
    val value: String,
) : Entitlement
