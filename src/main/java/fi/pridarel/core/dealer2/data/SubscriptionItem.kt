/*
 * Describes one product inside a subscription, with its own status, flags and schedule entries.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

/**
 * Only status is nullable here, and the schedule list may be empty.
 */
@Keep
data class SubscriptionItem(
    val name: String,
    val legacy: Boolean,
    val status: SubscriptionStatus?,
    val stripeProductId: String,
    val type: String,
    val trialing: Boolean,
    val unavailable: Boolean,
    val schedule: List<ScheduleItem>
)
