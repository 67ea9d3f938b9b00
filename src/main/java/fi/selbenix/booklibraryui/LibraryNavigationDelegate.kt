package fi.selbenix.booklibraryui

/**
 * Tells the host app when the user enters or leaves the top level of a library tab.
 */
interface LibraryNavigationDelegate {
    fun onDidNavigateToLibraryTabTopLevel()
    fun onDidNavigateFromLibraryTabTopLevel()
}
