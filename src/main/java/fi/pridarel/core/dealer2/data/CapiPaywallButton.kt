/*
 * Pairs a button label with an action type that may be null.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class CapiPaywallButton(
    val label: String,
    val action: ActionType?
)
