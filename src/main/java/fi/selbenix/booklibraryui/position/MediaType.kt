package fi.selbenix.booklibraryui.position

/**
 * The kind of content a synced position belongs to.
 */
enum class MediaType {
    AUDIO,
    EPUB
}
