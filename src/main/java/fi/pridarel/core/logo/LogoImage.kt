/*
 * Immutable holder of four image strings for one logo, one per size.
 */
package fi.pridarel.core.logo

import androidx.annotation.Keep

@Keep
data class LogoImage(
    val size1: String,
    val size2: String,
    val size3: String,
    val size4: String,
)
