/*
 * Pairs a button's label and state flags with the LinkTarget request it sends, plus a separate
 * href string.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PaywallButtonLink(
    val action: String,
    val target: LinkTarget,
    val href: String,
    val label: String,
    val active: Boolean,
    val disabled: Boolean,
    val address_required: Boolean
) : Serializable
