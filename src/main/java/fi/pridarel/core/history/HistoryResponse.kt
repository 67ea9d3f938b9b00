/*
 * Carries a success flag defaulting to false, a nullable message and HistoryItem entries.
 */
package fi.pridarel.core.history

import androidx.annotation.Keep

@Keep
data class HistoryResponse(
    val success: Boolean = false,
    val message: String?,
    val items: List<HistoryItem>,
)
