/*
 * Sets up the right action-bar button of the details screen: in BOOK mode it shows the overflow
 * icon, attaches the listener and returns the button, while other modes hide it and return null.
 */
package fi.selbenix.booklibraryui.fragments.details

import android.view.View
import android.widget.ImageButton
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.fragments.BookDetailsFragment

fun configureBookActionsButton(view: View, viewMode: BookDetailsFragment.ViewMode, onClickListener: View.OnClickListener):
        View? {
    val button = view.findViewById<View>(R.id.booklibraryui_action_bar_right_button) as? ImageButton
    if (viewMode == BookDetailsFragment.ViewMode.BOOK) {
        button?.visibility = View.VISIBLE
        button?.setImageResource(R.drawable.booklibraryui_action_bar_more)
        button?.setOnClickListener(onClickListener)
        return button
    }
    button?.visibility = View.GONE
    return null
}
