/*
 * Enumerates two values, BOOK and MUSIC, with no further state.
 */
package fi.selbenix.audiobooks

enum class Kind {
    BOOK,
    MUSIC
}
