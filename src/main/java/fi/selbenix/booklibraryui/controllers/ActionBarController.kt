/*
 * Fills the library action bar container with one of two title layouts and shows or hides the top
 * tab bar to match. actionBar reads the selected item as a tab. Tabs known to
 * BookLibraryController get the featured layout with a search button. Other cases get the default
 * layout with a back button and a hidden tab bar. Every visibility change also reports top-level
 * entry or exit to Provider.navigationDelegate. onDestroyView drops the held references, after
 * which layout inflation and back-button callbacks no longer happen.
 */
package fi.selbenix.booklibraryui.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import fi.selbenix.booklibraryui.ActionBarProvider
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookLibraryUiConfiguration
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.Tab
import fi.selbenix.booklibraryui.fragments.ActionBarUpdatingFragment
import fi.selbenix.booklibraryui.fragments.SearchFragment

class ActionBarController constructor(
    context: Context,
    private var topTabBar: ViewGroup?,
    private var uiConfiguration: BookLibraryUiConfiguration?,
    actionListener: ActionListener
) : ActionBarProvider {
    fun interface ActionListener {
        fun onBackButtonPressed()
    }

    /**
     * These are nullable so onDestroyView can clear them, and each use goes through a null-safe
     * call.
     */
    private var context: Context? = context
    private var layoutInflater: LayoutInflater? = LayoutInflater.from(context)
    private var actionListener: ActionListener? = actionListener

    override fun actionBar(selectedItem: Int?, title: String?, actionBarContainerView: ViewGroup, actionBarView: ViewGroup) {
        // A non-null selected item takes priority, and the title argument is then ignored.
        if (selectedItem != null) {
            setActionBar(actionBarContainerView, Tab.fromId(selectedItem))
        } else {
            setDefaultTitleView(actionBarContainerView, title)
        }
    }

    private fun setActionBar(actionBarContainerView: ViewGroup, newTab: Tab) {
        if (BookLibraryController.hasTab(newTab)) {
            setFeaturedTitleView(actionBarContainerView, newTab)
        } else {
            // A tab with no identifierInfo inflates nothing, so the container keeps its previous
            // content.
            val identifier = newTab.identifierInfo
            if (identifier != null) {
                val context = context
                // After onDestroyView the context is null, so the title set is null.
                setDefaultTitleView(actionBarContainerView, context?.getString(identifier.titleId))
            }
        }
    }

    override fun onDestroyView() {
        context = null
        topTabBar = null
        layoutInflater = null
        actionListener = null
    }

    private fun setDefaultTitleView(actionBarContainer: ViewGroup, title: String?) {
        // Inflating with a non-null root attaches the layout to the custom action bar. The title
        // lookup below depends on that layout providing booklibraryui_action_bar_title, and the
        // cast fails without it.
        layoutInflater?.inflate(
            R.layout.booklibraryui_action_bar_title_default,
            actionBarContainer.findViewById<LinearLayout>(R.id.booklibraryui_custom_action_bar)
        )
        (actionBarContainer.findViewById<View>(R.id.booklibraryui_action_bar_title) as TextView).text = title
        // In the default layout the back button is always shown. The tab bar and padding are set
        // to GONE, which reports leaving the top level.
        setBackButtonVisibility(actionBarContainer.findViewById<LinearLayout>(R.id.booklibraryui_custom_action_bar), true)
        setTopActionBarVisibility(actionBarContainer, View.GONE)
    }

    private fun setFeaturedTitleView(actionBarContainer: ViewGroup, newTab: Tab) {
        layoutInflater?.inflate(
            R.layout.booklibraryui_action_bar_title_featured,
            actionBarContainer.findViewById<LinearLayout>(R.id.booklibraryui_custom_action_bar)
        )
        val currentTabId = BookLibraryController.getCurrentTab()
        // The tab bar is revealed only when the featured tab is the current one. Otherwise its
        // visibility stays as it was and no navigation callback fires.
        if (currentTabId === newTab) {
            setTopActionBarVisibility(actionBarContainer, View.VISIBLE)
        }
        val title = actionBarContainer.findViewById<View>(R.id.booklibraryui_action_bar_title) as TextView
        // Without a configured top-level title, the text from the inflated layout stays.
        if (uiConfiguration != null && uiConfiguration!!.topLevelTitle != null) {
            title.text = uiConfiguration!!.topLevelTitle
        }
        val searchImageButton = actionBarContainer.findViewById<ImageButton>(R.id.booklibraryui_search_button)
        searchImageButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The keyboard flag is set before the fragment opens so it applies on its next
                // resume.
                val fragment = Tab.SEARCH.fragment()
                if (fragment is SearchFragment) {
                    fragment.setShowKeyboardOnResume()
                }
                // The cast throws if the search tab's fragment is not an
                // ActionBarUpdatingFragment.
                BookLibraryController.openFragmentInCurrentTab(fragment as ActionBarUpdatingFragment)
            }
        })
    }

    private fun setBackButtonVisibility(actionBar: ViewGroup, isVisible: Boolean) {
        val backButton = actionBar.findViewById<ImageButton>(R.id.backButton)
        // INVISIBLE keeps the button's layout space, unlike GONE.
        backButton.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        if (isVisible) {
            // The listener reads actionListener when clicked, so clicks after onDestroyView do
            // nothing. Hiding the button does not remove this listener.
            backButton.setOnClickListener { actionListener?.onBackButtonPressed() }
        }
    }

    private fun setTopActionBarVisibility(actionBarContainer: ViewGroup, visibility: Int) {
        val view = actionBarContainer.findViewById<View>(R.id.booklibraryui_top_tab_bar_padding)
        // The padding view and the tab bar always receive the same visibility.
        view.visibility = visibility
        if (topTabBar != null) {
            topTabBar!!.visibility = visibility
        }
        val navigationDelegate = Provider.navigationDelegate
        if (navigationDelegate != null) {
            // Only VISIBLE counts as reaching the top level; GONE or INVISIBLE both report leaving
            // it.
            if (visibility == View.VISIBLE) {
                navigationDelegate.onDidNavigateToLibraryTabTopLevel()
            } else {
                navigationDelegate.onDidNavigateFromLibraryTabTopLevel()
            }
        }
    }
}
