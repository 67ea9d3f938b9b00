/*
 * Holds archive availability as nested Int-keyed maps: years, then months, then day lists.
 */
package fi.hs.android.database.boa

data class ArchiveAvailability(
    val years: Map<Int, Year>,
) {


    data class Year(
        val months: Map<Int, ArchiveAvailability.Month>
    )

    sealed interface Month {
        val days: List<Int>
    }

}
