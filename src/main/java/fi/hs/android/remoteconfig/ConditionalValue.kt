/*
 * Pairs a condition name with the value chosen when it passes.
 */
package fi.hs.android.remoteconfig

data class ConditionalValue(
    val conditionName: String,
    val value: String
)
