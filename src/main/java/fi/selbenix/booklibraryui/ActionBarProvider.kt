package fi.selbenix.booklibraryui

import android.view.ViewGroup

/**
 * Fills the custom action bar of a library fragment: for a tab id, or else with a title.
 */
interface ActionBarProvider {
    fun actionBar(actionBarId: Int?, actionBarTitle: String?, customActionBarContainer: ViewGroup, actionBarView: ViewGroup)

    fun onDestroyView()
}
