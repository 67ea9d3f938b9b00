/*
 * Wraps an edition identifier string as an Id type, equal by value.
 */
package fi.hs.android.common.api

data class EditionId(override val value: String) : Id()
