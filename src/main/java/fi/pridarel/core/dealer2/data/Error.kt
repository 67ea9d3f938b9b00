/*
 * Holds one error entry as a non-null message plus a path string.
 */
package fi.pridarel.core.dealer2.data

import androidx.annotation.Keep

@Keep
data class Error(
    val message: String,
    val path: String
)
