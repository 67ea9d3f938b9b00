package fi.pridarel.core.history

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HistoryItem(
    val consumerService: ConsumerService,
    val position: Int,
    val seriesId: Int?,
    val accountId: String,
    val finished: Boolean,
    val id: String,
    val type: String,
    val updated: Int,
    val shouldSyncToBackend: Boolean = false
) : Serializable
