/*
 * Lazy log message carrying the Play Services availability result code.
 */
package fi.hs.android.common.utils

class GooglePlayServicesStatusMessage(
	val status: Int
) : () -> Any? {
	override fun invoke() = "areGooglePlayServicesAvailable result: $status"
}
