/*
 * Describes one book as Gson reads it from JSON, combining title, publisher and guid with optional
 * cover, audio, identifier, date and related data. It nests BookExtraMetadata for extra fields and
 * satisfies AudioInfo through the kind string and audio items taken from the payload.
 */
package fi.selbenix.booklibraryui.metadata

import com.google.gson.annotations.SerializedName
import fi.selbenix.booklibrary.feed.AudioInfo
import fi.selbenix.booklibrary.feed.AudioItems
import fi.selbenix.common.Guid
import java.net.URL
import java.util.Date

/**
 * The top-level description key is stored privately and read only through the description property
 * below, which merges it with the nested extra metadata.
 */
data class BookMetadata(
    @field:SerializedName("author")
    val author: String?,
    @field:SerializedName("artist")
    val artist: String?,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("publisher_name")
    val publisherName: String,
    @field:SerializedName("extra")
    val extraMetadata: BookExtraMetadata?,
    @field:SerializedName("guid")
    val guid: Guid,
    @field:SerializedName("cover_url")
    val coverUrl: URL?,
    @field:SerializedName("cover_width")
    val coverWidth: Int,
    @field:SerializedName("cover_height")
    val coverHeight: Int,
    @field:SerializedName("audio_duration")
    val audioDuration: Int?,
    @field:SerializedName("has_audio")
    val hasAudio: Boolean,
    @field:SerializedName("has_epub")
    val hasEpub: Boolean,
    @field:SerializedName("is_freely_available")
    val isFreelyAvailable: Boolean,
    @field:SerializedName("externalids")
    val externalIds: List<ExternalId>?,
    @field:SerializedName("audiobook_externalids")
    val audiobookExternalIds: List<ExternalId>?,
    @field:SerializedName("publication_date")
    val publicationDate: Date?,
    @field:SerializedName("description")
    private val _description: String?,
    @field:SerializedName("kind")
    override val kindString: String?,
    @field:SerializedName("audio")
    override val audio: AudioItems?,
    @field:SerializedName("related")
    val related: Related?
) : AudioInfo {

    /**
     * Prefers the top-level description and falls back to the extra one only when it is null, so
     * an empty top-level string still wins over a filled extra description.
     */
    val description: String?
        get() = _description ?: extraMetadata?.description
}
