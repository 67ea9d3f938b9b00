package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName

/**
 * Extra metadata of an item in the feed.
 *
 * @property category  Genre or other category for the item.
 * @property isPodcast If true, the publication is a podcast.
 * @property audiobookNarrator Name of the narrator, if the publication
 * is an audiobook.
 */
data class RemoteBookExtraMetadata(
        @SerializedName("category") val category: String?,
        @SerializedName("is_podcast") val isPodcast: Boolean?,
        @SerializedName("audiobook-narrator") val audiobookNarrator: String?
)
