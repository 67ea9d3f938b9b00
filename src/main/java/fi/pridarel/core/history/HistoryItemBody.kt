/*
 * Holds consumerService as a plain string; position and seriesId are optional, defaulting to null.
 */
package fi.pridarel.core.history

import androidx.annotation.Keep

@Keep
data class HistoryItemBody(
    val consumerService: String,
    val position: Int? = null,
    val seriesId: Int? = null,
)
