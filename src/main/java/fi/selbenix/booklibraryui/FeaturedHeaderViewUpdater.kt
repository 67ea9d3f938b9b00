package fi.selbenix.booklibraryui

import android.view.View

/**
 * Lets the host app fill the featured logo header of the library's composition list.
 */
interface FeaturedHeaderViewUpdater {
    fun updateView(view: View)
}
