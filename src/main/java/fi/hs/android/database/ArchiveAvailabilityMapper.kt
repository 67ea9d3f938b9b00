/*
 * Rebuilds raw archive availability as nested maps keyed first by year and then by month. Because
 * it uses associate and associateBy, a later entry with a repeated year or month replaces the
 * earlier one.
 */
package fi.hs.android.database

import fi.hs.android.database.boa.ArchiveAvailability
import fi.hs.android.database.boa.ArchiveAvailabilityRaw
import fi.hs.android.database.boa.ArchiveAvailabilityRawMonth

object ArchiveAvailabilityMapper : (ArchiveAvailabilityRaw) -> ArchiveAvailability {

    override fun invoke(raw: ArchiveAvailabilityRaw) =
        ArchiveAvailability(
            raw.years.associate { year ->
                year.year to ArchiveAvailability.Year(year.months.associateBy(ArchiveAvailabilityRawMonth::month))
            }
        )
}
