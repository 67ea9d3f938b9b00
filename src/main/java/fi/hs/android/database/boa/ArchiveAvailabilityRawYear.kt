/*
 * One year entry from JSON: a year value and its month entries.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchiveAvailabilityRawYear(
    val year: Int,
    val months: List<ArchiveAvailabilityRawMonth>,
)
