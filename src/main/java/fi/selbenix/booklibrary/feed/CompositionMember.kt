/*
 * Gson-mapped model of one member of a feed composition, where every field is nullable and
 * defaults to null. The raw style string is turned into the Style enum on first read. The two
 * recommendation fields are merged into one view.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.Guid
import java.net.URL

data class CompositionMember(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("image_url")
    val imageUrl: URL? = null,
    @SerializedName("color")
    val color: String? = null,
    @SerializedName("text_color")
    val textColor: String? = null,
    @SerializedName("book_list_name")
    val bookListName: String? = null,
    @SerializedName("book_id")
    val bookId: Guid? = null,
    @SerializedName("link_icon")
    val linkIcon: String? = null,
    @SerializedName("style")
    private val _style: String? = null,
    @SerializedName("customer_recommendations")
    val customerRecommendations: RecommendationsRequests? = null,
    @SerializedName("product_recommendations")
    val productRecommendations: RecommendationsRequests? = null,
    @SerializedName("playlist_id")
    val playlistId: Guid? = null
) {
    enum class Style {
        HORIZONTAL,
        LINK,
        INLINE,
    }

    /**
     * Evaluated once, on first access; a missing value or any string other than the three listed
     * gives null instead of failing.
     */
    val style by lazy {
        when (_style) {
            "inline" -> Style.INLINE
            "link" -> Style.LINK
            "horizontal" -> Style.HORIZONTAL
            else -> null
        }
    }

    val hasRecommendations
        get() = customerRecommendations != null || productRecommendations != null

    /**
     * Customer recommendations win when both are present, so whenever hasRecommendations is true,
     * this is non-null.
     */
    val recommendations
        get() = customerRecommendations ?: productRecommendations
}
