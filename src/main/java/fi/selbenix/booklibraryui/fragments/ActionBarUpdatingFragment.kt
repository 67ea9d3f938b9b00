/*
 * Base fragment that keeps a custom action bar container in its view in step with the action bar
 * provider held by BookLibraryController. Once the view is created it fills the bar and registers
 * a listener, so later updates signalled through the controller redraw it; the listener is removed
 * in onDestroy. Subclasses supply the id and title and can hide the bar.
 */
package fi.selbenix.booklibraryui.fragments

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import fi.selbenix.booklibraryui.ActionBarProvider
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.R

abstract class ActionBarUpdatingFragment : BookLibraryListeningFragment() {

    interface ActionBarUpdateListener {
        fun onShouldUpdateActionBar()
    }

    open val isActionBarHidden: Boolean = false

    /**
     * Identifier passed to the action bar provider, e.g. one of `R.id.booklibraryui_navigation_*`
     */
    abstract val actionBarId: Int?

    /**
     * Custom title passed to the action bar provider
     */
    abstract val actionBarTitle: String?

    private val actionBarProvider: ActionBarProvider?
        get() = BookLibraryController.getActionBarProvider()

    /**
     * Kept as a field so the same instance is passed both when adding and when removing the
     * listener.
     */
    private val actionBarUpdateListener = object : ActionBarUpdateListener {
        override fun onShouldUpdateActionBar() {
            updateActionBar()
        }
    }

    private fun updateActionBar() {
        // Does nothing when there is no view, such as between onDestroyView and onDestroy while
        // the listener is still registered.
        view?.let { updateActionBar(it) }
    }

    override fun onDestroy() {
        BookLibraryController.removeActionBarUpdateListener(actionBarUpdateListener)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateActionBar(view)
        BookLibraryController.addActionBarUpdateListener(actionBarUpdateListener)
    }

    private fun updateActionBar(view: View) {
        if (isActionBarHidden) {
            view.findViewById<LinearLayout>(R.id.booklibraryui_custom_action_bar_container)?.apply {
                visibility = View.GONE
            }
        } else {
            view.findViewById<LinearLayout>(R.id.booklibraryui_custom_action_bar_container)
                ?.apply {
                    visibility = View.VISIBLE
                    // With no provider set, the container is still made visible but nothing is
                    // drawn into it.
                    actionBarProvider?.run {
                        actionBar(
                            actionBarId = actionBarId,
                            actionBarTitle = actionBarTitle,
                            customActionBarContainer = this@apply,
                            actionBarView = findViewById(R.id.booklibraryui_custom_action_bar)
                        )
                    }
                }
        }
    }
}
