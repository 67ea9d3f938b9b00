/*
 * Describes one scheduled price entry, with its trial and availability flags and an Int start and
 * end.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class ScheduleItem(
    val priceId: String,
    val priceType: String,
    val trialing: Boolean,
    val unavailable: Boolean,
    val startDate: Int,
    val endDate: Int
)
