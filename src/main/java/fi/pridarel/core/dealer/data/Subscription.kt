/*
 * Holds one subscription record decoded by Gson, whose snake_case property names must match the
 * JSON keys; nested items go to SubscriptionItem and metadata stays raw JSON.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep
import com.google.gson.JsonElement

/**
 * Keeps the field names unchanged under code shrinking so Gson can still match them.
 */
@Keep
data class Subscription(
    val id: String,
    val `object`: String,
    val billing: String,
    val cancel_at_period_end: Boolean,
    val canceled_at: Long?,
    val created: Long?,
    val current_period_end: Long?,
    val current_period_start: Long?,
    val customer: String,
    val days_until_due: Long?,
    val discount: Long?,
    val ended_at: Long?,
    val items: SubscriptionItem,
    val livemode: Boolean,
    val metadata: JsonElement,
    val start: Long,
    val status: String,
)
