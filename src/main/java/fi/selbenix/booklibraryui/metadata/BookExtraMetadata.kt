/*
 * Holds a book's optional extra fields as Gson maps them from the named JSON keys. Every value is
 * a nullable string except the podcast flag. Two derived checks report whether an article id and a
 * review text are present.
 */
package fi.selbenix.booklibraryui.metadata

import com.google.gson.annotations.SerializedName

data class BookExtraMetadata(
    @field:SerializedName("category")
    val category: String?,

    @field:SerializedName("language")
    val language: String?,

    @field:SerializedName("pagecount")
    val pageCount: String?,

    @field:SerializedName("description")
    val description: String?,

    @field:SerializedName("translation")
    val translation: String?,

    @field:SerializedName("audiobook-isbn")
    val audiobookIsbn: String?,

    @field:SerializedName("published-year")
    val publishedYear: String?,

    @field:SerializedName("audiobook-length")
    val audiobookLength: String?,

    @field:SerializedName("audiobook-narrator")
    val audiobookNarrator: String?,

    @field:SerializedName("bookreview-description")
    val bookreviewDescription: String?,

    @field:SerializedName("articleid")
    val articleId: String?,

    @field:SerializedName("is_podcast")
    val isPodcast: Boolean?,
) {
    /**
     * True only for a non-blank id: null, empty or whitespace-only values such as " " all give
     * false.
     */
    val hasArticleId: Boolean
        get() = !articleId.isNullOrBlank()

    /**
     * Same rule as hasArticleId, applied to the review description.
     */
    val hasReview: Boolean
        get() = !bookreviewDescription.isNullOrBlank()
}
