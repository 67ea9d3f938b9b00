/*
 * Inflates the book library layout into the given container, keeps either the top or the bottom
 * tab bar and hides the other, then builds the action bar provider, the tab bar controller and an
 * optional miniplayer on that layout. Two feed sources are observed, and each change shows or
 * hides a progress spinner and a failure message. onDestroyView must be called to unregister those
 * listeners and release view, fragment manager and activity references. After that, currentTab is
 * null, hasTab and handleBackPressed return false, and the other calls do nothing.
 */
package fi.selbenix.booklibraryui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

import fi.selbenix.booklibrary.feed.LibraryContentFeed
import fi.selbenix.booklibrary.feed.LibraryContentFeedHolder
import fi.selbenix.booklibraryui.controllers.ActionBarController
import fi.selbenix.common.ui.tabbar.ITab
import fi.selbenix.common.ui.tabbar.TabBarController
import fi.selbenix.common.ui.tabbar.TabFragment

class BookLibraryViewController(
        activity: Activity,
        containerView: ViewGroup,
        private var fragmentManager: FragmentManager?,
        tabBarType: TabBarType = TabBarType.TOP,
        tabs: List<ITab>,
        initialTab: ITab,
        val uiConfiguration: BookLibraryUiConfiguration?,
        tabSelectionListener: TabBarController.TabSelectionListener,
        private val contentFeedState: ContentFeedState,
        private val libraryContentFeedHolder: LibraryContentFeedHolder,
        actionBarProvider: ActionBarProvider?,
        featuredHeaderViewUpdater: FeaturedHeaderViewUpdater?
) {

    /**
     * Keeping this lambda in a field lets onDestroyView pass the same instance to removeListener
     * that was passed to addListener.
     */
    private val contentFeedUpdateListener: (ContentFeedState.State) -> Unit = { value -> updateViews(value) }
    private val libraryContentFeedUpdateListener: (LibraryContentFeed?) -> Unit = { _ ->
        // Use the latest state from ContentFeedState rather than the feed parameter. We also subscribe to
        // ContentFeedState, so updateViews() is called with the last feed state too.
        updateViews(contentFeedState.state)
    }

    /**
     * Set in init and cleared in onDestroyView, so readers must expect null afterwards.
     */
    var activity: Activity? = null
        private set

    var featuredHeaderViewUpdater: FeaturedHeaderViewUpdater? = null
        private set

    private var libraryContainerView: View? = null
    var actionBarProvider: ActionBarProvider? = null
        private set
    var tabBarController: TabBarController? = null
        private set
    internal var miniplayerController: MiniplayerController? = null
        private set

    init {
        this.activity = activity
        this.featuredHeaderViewUpdater = featuredHeaderViewUpdater

        val layoutInflater = activity.layoutInflater
        val mainLayout = layoutInflater.inflate(R.layout.booklibraryui_main_layout, containerView)

        // Exactly one of bottomTabBar and topTabBar is non-null. With TOP, the bottom bar view is
        // hidden and bottomTabBar is null, and both values go to TabBarController.
        val bottomTabBar = if (tabBarType == TabBarType.BOTTOM) {
            val topTabBar = mainLayout.findViewById<TabLayout>(R.id.booklibraryui_top_tab_bar)
            topTabBar.visibility = View.GONE
            mainLayout.findViewById<BottomNavigationView>(R.id.booklibraryui_bottom_tab_bar)
        } else {
            null
        }
        val topTabBar = if (tabBarType == TabBarType.TOP) {
            val bottomTabBar = mainLayout.findViewById<BottomNavigationView>(R.id.booklibraryui_bottom_tab_bar)
            bottomTabBar.visibility = View.GONE
            mainLayout.findViewById<TabLayout>(R.id.booklibraryui_top_tab_bar)
        } else {
            null
        }

        // Without a supplied provider, an ActionBarController is built on topTabBar, which is null
        // for BOTTOM, and its back action calls activity.onBackPressed.
        this.actionBarProvider = actionBarProvider ?: ActionBarController(activity, topTabBar, uiConfiguration) {
            activity.onBackPressed()
        }

        libraryContainerView = mainLayout

        tabBarController = TabBarController(
                activity,
                this.fragmentManager,
                bottomTabBar,
                topTabBar,
                R.id.booklibraryui_content_view,
                tabs,
                initialTab,
                tabSelectionListener,
                activity.resources.getBoolean(R.bool.booklibraryui_bottom_tab_bar_show_labels))

        // The miniplayer exists only when the resource flag is true. Otherwise the field stays
        // null.
        miniplayerController = if (activity.resources.getBoolean(R.bool.booklibraryui_miniplayer_enabled)) {
            MiniplayerController(mainLayout.findViewById(R.id.booklibraryui_miniplayer))
        } else {
            null
        }

        contentFeedState.addListener(contentFeedUpdateListener)
        libraryContentFeedHolder.addListener(libraryContentFeedUpdateListener)
        // This is here to make sure we have an initial state.
        updateViews(contentFeedState.state)
    }

    /**
     * The library feed flag is read through the class, not the injected libraryContentFeedHolder,
     * and it overrides the state. For example, with FAILED and a feed present, both indicators are
     * hidden. Every lookup goes through libraryContainerView, so after onDestroyView this does
     * nothing.
     */
    private fun updateViews(state: ContentFeedState.State) {
        // Hides both the spinner and the failure text. It is shared by the feed-present case and
        // READY.
        val setToReady = {
            libraryContainerView?.findViewById<ProgressBar>(R.id.booklibraryui_waiting_for_content_progress)?.visibility = View.GONE
            libraryContainerView?.findViewById<TextView>(R.id.booklibraryui_content_loading_failed)?.visibility = View.GONE
        }
        if (LibraryContentFeedHolder.hasLibraryContentFeed) {
            setToReady()
        } else {
            when (state) {
                ContentFeedState.State.WAITING -> {
                    libraryContainerView?.findViewById<ProgressBar>(R.id.booklibraryui_waiting_for_content_progress)?.visibility = View.VISIBLE
                    libraryContainerView?.findViewById<TextView>(R.id.booklibraryui_content_loading_failed)?.visibility = View.GONE
                }
                ContentFeedState.State.FAILED -> {
                    libraryContainerView?.findViewById<ProgressBar>(R.id.booklibraryui_waiting_for_content_progress)?.visibility = View.GONE
                    libraryContainerView?.findViewById<TextView>(R.id.booklibraryui_content_loading_failed)?.visibility = View.VISIBLE
                }
                ContentFeedState.State.READY -> {
                    setToReady()
                }
            }
        }
    }
    internal val currentTab: ITab?
        get() = tabBarController?.currentTab

    /**
     * Returns false once onDestroyView has cleared fragmentManager. Otherwise the result comes
     * from TabFragment.handleBackPressed.
     */
    fun handleBackPressed(): Boolean {
        val fragmentManager = fragmentManager
        return if (fragmentManager != null) {
            TabFragment.handleBackPressed(fragmentManager)
        } else {
            false
        }
    }

    /**
     * Returns false when the tab bar controller has been released.
     */
    fun hasTab(tab: Tab): Boolean = tabBarController?.hasTab(tab) == true

    /**
     * Unregisters the feed listeners and drops every view and activity reference.
     */
    fun onDestroyView() {
        // Listeners are removed before the views are dropped, so no feed change reaches
        // updateViews on a torn-down layout.
        contentFeedState.removeListener(contentFeedUpdateListener)
        libraryContentFeedHolder.removeListener(libraryContentFeedUpdateListener)
        tabBarController?.onDestroyView()
        tabBarController = null
        actionBarProvider?.onDestroyView()
        actionBarProvider = null
        fragmentManager = null
        libraryContainerView = null
        miniplayerController = null
        activity = null
        featuredHeaderViewUpdater = null
    }

    /**
     * Pops every tab back to its root fragment through the tab bar controller. Does nothing after
     * onDestroyView.
     */
    fun resetViewState() {
        tabBarController?.popAllTabsToRoot()
    }

    /**
     * Asks the tab bar controller to check its tab state after the activity is restored. Does
     * nothing after onDestroyView.
     */
    fun verifyStateAfterActivityRestore() {
        tabBarController?.checkTabBarState()
    }
}
