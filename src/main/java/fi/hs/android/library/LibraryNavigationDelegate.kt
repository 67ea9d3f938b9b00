package fi.hs.android.library

import fi.hs.android.common.UnpersistedSettings
import fi.selbenix.booklibraryui.LibraryNavigationDelegate

/**
 * The front page's bottom navigation is shown only while the library is at a tab's top level.
 */
fun navigationDelegate(
    unpersistedSettings: UnpersistedSettings,
): LibraryNavigationDelegate = object : LibraryNavigationDelegate {
    override fun onDidNavigateToLibraryTabTopLevel() {
        unpersistedSettings.frontPageBottomNaviVisibility = true
    }

    override fun onDidNavigateFromLibraryTabTopLevel() {
        unpersistedSettings.frontPageBottomNaviVisibility = false
    }
}
