/*
 * Records, per provider, whether an entitlement update succeeded and which entitlements it lists.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class EntitlementStatus(val provider: String, val success: Boolean, val entitlements: List<String>)
