/*
 * Gson model for related content: composition members and named book lists, both nullable.
 */
package fi.selbenix.booklibraryui.metadata

import com.google.gson.annotations.SerializedName

import fi.selbenix.booklibrary.feed.CompositionMember

data class Related(
    @SerializedName("members") val members: List<CompositionMember>?,
    @SerializedName("book_lists") val bookLists: Map<String, RelatedBookList>?
)
