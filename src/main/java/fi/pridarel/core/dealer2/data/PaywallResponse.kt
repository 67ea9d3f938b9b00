/*
 * Holds one paywall reply: a success flag and status, an optional CSRF token and subscription id,
 * actions, plans, and optional error details.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class PaywallResponse(
	val success: Boolean,
	val status: String,
	val csrf: String?,
	val subscriptionId: String?,
	val actions: List<Action>,
	val plans: List<Plan>,
	val message: String?,
	val errorType: DealerErrorType?,
	val errors: List<Error>?,
	val reason: Reason?,
	val action: ResubmitCardAction?
) {
	/**
	 * The empty companion lets other code declare extension functions on
	 * PaywallResponse.Companion.
	 */
	companion object
}
