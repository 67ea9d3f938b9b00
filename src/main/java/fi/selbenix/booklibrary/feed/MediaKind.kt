/*
 * Kind of media in a feed entry, read from a feed string.
 */
package fi.selbenix.booklibrary.feed

enum class MediaKind {
    BOOK,
    ALBUM,
    PLAYLIST,
    ;

    companion object {
        internal fun fromString(string: String?): MediaKind {
            // Null and any value other than "album" or "playlist" map to BOOK.
            return when (string) {
                "album" -> ALBUM
                "playlist" -> PLAYLIST
                else -> BOOK
            }
        }
    }
}
