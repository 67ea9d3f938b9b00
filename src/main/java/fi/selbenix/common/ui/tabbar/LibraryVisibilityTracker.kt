package fi.selbenix.common.ui.tabbar

/**
 * Whether the library UI is on screen; tab fragments handle Back only while it is.
 */
object LibraryVisibilityTracker {
    var isLibraryVisible = false
}
