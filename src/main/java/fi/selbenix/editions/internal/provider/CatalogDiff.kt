/*
 * Models JSON for a catalog change, holding the new and previous issues hash plus diff operations,
 * and parses it with one lazily created Gson.
 */
package fi.selbenix.editions.internal.provider

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import fi.selbenix.common.Log

internal data class CatalogDiff(
    @SerializedName("issues_hash")
    val issuesHash: String,
    @SerializedName("previous_issues_hash")
    val previousIssuesHash: String,
    @SerializedName("issues_diff")
    val diff: Array<DiffOperation>,
) {
    companion object {
        private val gson by lazy {
            Gson()
        }

        fun fromData(json: String): CatalogDiff? {
            return try {
                gson.fromJson(json, CatalogDiff::class.java)
            } catch (e: Exception) {
                Log.error("Error parsing CatalogDiff: $e")
                null
            }
        }
    }
}
