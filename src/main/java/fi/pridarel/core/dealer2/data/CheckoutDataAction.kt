/*
 * Display texts and action type for one checkout action; every field may be null.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class CheckoutDataAction(
    val title: String?,
    val description: String?,
    val label: String?,
    val note: String?,
    val action: ActionType?,
)
