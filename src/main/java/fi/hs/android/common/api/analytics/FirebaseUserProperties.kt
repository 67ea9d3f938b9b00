/*
 * Supplies user properties as a string map and persists them on request.
 */
package fi.hs.android.common.api.analytics

interface FirebaseUserProperties {

    fun get(): Map<String, String>

    fun persist()
}
