package fi.selbenix.booklibraryui

/**
 * The form in which a library entry is opened: an epub book, an audiobook or an edition.
 */
enum class BookType {
    EPUB,
    AUDIOBOOK,
    EDITION
}
