/*
 * One price interval: amount, price id, optional unit, length, display text, archived flag and
 * optional price type.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class CheckoutDataInterval(
    val amount: Int,
    val archived: Boolean,
    val priceId: String,
    val unit: String?,
    val length: Int,
    val text: String,
    val priceType: String?
)
