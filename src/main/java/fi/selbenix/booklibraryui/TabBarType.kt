package fi.selbenix.booklibraryui

/**
 * Where the library shows its tab bar: at the top or at the bottom of the screen.
 */
enum class TabBarType {
    TOP,
    BOTTOM
}
