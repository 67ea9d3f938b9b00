/*
 * Top-level JSON shape for archive availability: a list of year entries.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchiveAvailabilityRaw(
    val years: List<ArchiveAvailabilityRawYear>,
)
