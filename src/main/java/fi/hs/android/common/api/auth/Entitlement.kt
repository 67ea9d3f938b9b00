/*
 * An entitlement in the user profile, identified by its string key.
 */
package fi.hs.android.common.api.auth

interface Entitlement {
    val key: String
}
