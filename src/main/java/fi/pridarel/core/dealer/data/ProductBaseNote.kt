/*
 * Immutable pair of a note's text and its type, both plain strings.
 */
package fi.pridarel.core.dealer.data

import androidx.annotation.Keep

@Keep
data class ProductBaseNote(
    val text: String,
    val type: String
)
