/*
 * Gson model of one diff operation, matched to catalog issues by guid and index. The issue stays
 * raw JSON text through RawJsonAdapter, and applyDiff later parses it with org.json.
 */
package fi.selbenix.editions.internal.provider

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.UUID

internal data class DiffOperation(
    @SerializedName("guid")
    val uuid: UUID,
    @SerializedName("index")
    val index: Int,
    @SerializedName("op")
    val operation: DiffOperationType,
    @SerializedName("issue")
    @JsonAdapter(RawJsonAdapter::class)
    val issue: String?
)
