/*
 * Holds one feed entry as Gson fills it through the SerializedName keys, plus values derived from
 * those fields. edition wraps editionsUuid in an Edition on first read and keeps it, while
 * hasAudio and authorOrArtist also depend on isMusic. latestPublicationDate combines the text and
 * audio dates for RemoteBookPublicationDateComparator, and containsSearchTerms matches search
 * input against the text fields.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName
import fi.selbenix.booklibrary.Edition
import fi.selbenix.common.Guid
import java.net.URL
import java.util.Date
import java.util.UUID

data class RemoteBook(
        @SerializedName("author") val author: String?,
        @SerializedName("title") val title: String,
        @SerializedName("extra") val extraMetadata: RemoteBookExtraMetadata?,
        @SerializedName("guid") val guid: Guid,
        @SerializedName("editions_guid") val editionsUuid: UUID?,
        @SerializedName("cover_url") val coverUrl: URL?,
        @SerializedName("cover_width") val coverWidth: Int,
        @SerializedName("cover_height") val coverHeight: Int,
        @SerializedName("has_audio") private val _hasAudio: Boolean,
        @SerializedName("has_epub") val hasEpub: Boolean,
        @SerializedName("has_epaper") val hasEdition: Boolean,
        @SerializedName("is_freely_available") val isFreelyAvailable: Boolean,
        @SerializedName("kind") override val kindString: String?,
        @SerializedName("publication_date") val publicationDate: Date?,
        @SerializedName("audio_publication_date") val audioPublicationDate: Date?,
        @SerializedName("artist") val artist: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("version") val version: Int?,
        @SerializedName("audio") override val audio: AudioItems?
) : AudioInfo {

    /**
     * Cache for edition. It is declared in the class body, so it takes no part in the data class
     * equals, hashCode or copy.
     */
    private var _edition: Edition? = null

    val edition: Edition?
        get() {
            // When editionsUuid is null the cache stays null, so this check runs again on each
            // read.
            if (_edition == null) {
                _edition = editionsUuid?.let { Edition(it) }
            }

            return _edition
        }

    /**
     * For music, artist is preferred with author as the fallback; otherwise the order flips. The
     * result is null only when both are null.
     */
    val authorOrArtist: String?
        get() = if (isMusic) { artist ?: author } else { author ?: artist }

    val hasAnyDownloads: Boolean
        get() = hasAudio || hasEpub || hasEdition

    val hasAudio: Boolean
        get() = _hasAudio || isMusic

    val hasAudiobook: Boolean
        get() = _hasAudio

    internal val latestPublicationDate: Date?
        get() {
            // The publication date counts only if there is an epub or an edition to go with it;
            // with neither, it becomes null.
            var localPublicationDate: Date? = publicationDate.takeIf { hasEpub || hasEdition }
            val audioPublicationDate = this.audioPublicationDate


            // The audio date is used only when hasAudio holds. A later audio date wins; otherwise
            // the other date is kept, including on a tie.
            return if (hasAudio) {
                if (localPublicationDate == null) {
                    audioPublicationDate
                } else if (audioPublicationDate == null) {
                    localPublicationDate
                } else {
                    if (localPublicationDate < audioPublicationDate) {
                        audioPublicationDate
                    } else { // Here, dates can be equal.
                        localPublicationDate
                    }
                }
            } else {
                localPublicationDate
            }
        }

    /**
     * Checks if this book contains search terms in its author or artist, title,
     * narrator, or the titles and artists of its audio items.
     *
     * @param terms list of terms to search for.
     * @returns true if all terms are found, false otherwise.
     */
    fun containsSearchTerms(terms: List<String>): Boolean {
        for (term in terms) {
            val containsAuthor = authorOrArtist?.contains(term, true) == true
            val containsTitle = title.contains(term, true)
            val containsNarrator = extraMetadata?.audiobookNarrator?.contains(term, true) == true
            // A null or empty audioItems list counts as no match.
            val containsAudioItemTitleOrArtist = audioItems?.let { items ->
                items.isNotEmpty() &&
                        items.any {
                            it.title?.contains(term, true) == true ||
                                    it.artist?.contains(term, true) == true
                        }
            } ?: false

            // Each term must match at least one field. The first term that matches nowhere ends
            // the search with false, and an empty terms list yields true.
            if (!containsAuthor && !containsTitle
                    && !containsNarrator && !containsAudioItemTitleOrArtist) {
                return false
            }
        }

        return true
    }
}
