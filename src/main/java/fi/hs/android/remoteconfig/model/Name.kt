/*
 * Holds a test and its variant as two required strings.
 */
package fi.hs.android.remoteconfig.model

internal data class Name (
    val test: String,
    val variant: String
)
