/*
 * Orders books by lowercased title. Only when titles match and both books have an author or artist
 * are those lowercased names compared; if either name is missing, equal titles compare as 0.
 */
package fi.selbenix.booklibrary.feed

import java.util.Comparator

/**
 * Alphabetical comparator, considering title, then author or artist.
 */
object RemoteBookAlphabeticalComparator : Comparator<RemoteBook> {
    override fun compare(lhs: RemoteBook, rhs: RemoteBook): Int {
        val lhsTitle = lhs.title.lowercase()
        val rhsTitle = rhs.title.lowercase()

        val titleComparison = lhsTitle.compareTo(rhsTitle)

        if (lhsTitle == rhsTitle) {
            val lhsAuthor = lhs.authorOrArtist?.lowercase()
            val authorOrArtistOfOtherItem = rhs.authorOrArtist
            if (authorOrArtistOfOtherItem != null && lhsAuthor != null) {
                return lhsAuthor.compareTo(authorOrArtistOfOtherItem.lowercase())
            }
        }

        return titleComparison
    }
}
