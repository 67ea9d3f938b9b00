/*
 * A named list of related book GUIDs, read by Gson from snake_case keys.
 */
package fi.selbenix.booklibraryui.metadata

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.Guid

data class RelatedBookList(
    @SerializedName("display_name") val displayName: String,
    @SerializedName("books") val books: List<Guid>
)
