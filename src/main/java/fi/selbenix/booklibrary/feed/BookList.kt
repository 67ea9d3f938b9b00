/*
 * Models a book list read from JSON, with an optional display name. Books are referenced by Guid
 * rather than embedded.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.Guid

public data class BookList(
    @SerializedName("id")
    public val id: Int,
    @SerializedName("name")
    public val name: String,
    @SerializedName("display_name")
    public val displayName: String?,
    @SerializedName("books")
    public val books: List<Guid>,
)
