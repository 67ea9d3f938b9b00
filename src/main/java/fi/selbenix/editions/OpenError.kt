package fi.selbenix.editions

/**
 * Why an `Edition` could not be opened.
 */
enum class OpenError {
    EDITION_NOT_FOUND,
    EDITION_NOT_DOWNLOADED,
    EDITION_ALREADY_BEING_OPENED,
    EDITION_USER_NO_ACCESS,
    EDITION_OPENING_ERROR,
}
