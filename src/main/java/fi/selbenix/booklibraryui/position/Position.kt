package fi.selbenix.booklibraryui.position

/**
 * Pairs an optional EPUB position with an optional audio position, and either or both may be null.
 */
data class Position(
    val epub: EpubPosition?,
    val audio: AudioPosition?,
)
