/*
 * Models a subscription: its items, the bounds of the current period and whether it cancels at
 * period end.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

/**
 * Status, type, next invoice date, Stripe id and required action may be null; the other fields are
 * always set.
 */
@Keep
data class Subscription(
    val items: List<SubscriptionItem>,
    val cancelAtPeriodEnd: Boolean,
    val currentPeriodStart: Int,
    val currentPeriodEnd: Int,
    val status: SubscriptionStatus?,
    val type: SubscriptionType?,
    val nextInvoiceDate: Int?,
    val stripeSubscriptionId: String?,
    val requiresAction: SubscriptionAction?
)
