/*
 * Wraps an ad identifier string as its own Id type, equal by value.
 */
package fi.hs.android.common.api

data class AdId(override val value: String) : Id()
