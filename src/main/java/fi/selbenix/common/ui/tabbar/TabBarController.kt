/*
 * Builds either a bottom navigation bar or a top tab layout from the tab list, and keeps one
 * hidden page fragment per tab in the container, showing one at a time. A selection on either bar
 * goes through selectTab to showTab. Choosing the current tab again pops it to its root. Choosing
 * another tab hides the current page, shows the chosen one and syncs the bar's selection. At
 * construction, pages are either created fresh or taken from the fragment manager's restored
 * fragments. onDestroyView drops pages, the current page and the manager, after which switching
 * does nothing.
 */
package fi.selbenix.common.ui.tabbar

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout

class TabBarController(
    private val activity: Activity,
    fragmentManager: FragmentManager?,
    private val bottomTabBar: BottomNavigationView?,
    private val topTabBar: TabLayout?,
    private val containerId: Int,
    private val tabs: List<ITab>,
    initialTab: ITab,
    private val tabSelectionListener: TabSelectionListener?,
    private val showLabels: Boolean
) {
    /**
     * After onDestroyView clears this, configuring and switching tabs do nothing.
     */
    private var fragmentManager: FragmentManager? = fragmentManager

    /**
     * The page now shown. It is null until the first switch, or set from the first non-hidden
     * restored fragment.
     */
    private var currentFragment: Fragment? = null
    /**
     * Holds one page per tab in the same order as tabs, so a tab's index in tabs is its page's
     * index.
     */
    private var pages: List<Fragment>? = null
    var currentTab: ITab? = null
        private set

    private val onNavigationItemSelectedListener =
        object : BottomNavigationView.OnNavigationItemSelectedListener {
            // Returning selectTab's result reports an item id that matches no tab as not handled,
            // so the bar does not mark it selected.
            override fun onNavigationItemSelected(item: MenuItem) = selectTab(item.itemId)
        }

    private val onTopTabBarItemSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tabs whose tag is not an Int are ignored.
                val tabId = tab?.tag
                if (tabId is Int) {
                    selectTab(tabId)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Tapping the top tab that is already selected pops its back stack to the root.
                popCurrentTabToRoot()
            }
        }

    init {
        // Exactly one of the two bars must be given; passing both or neither throws
        // IllegalStateException.
        check((topTabBar == null) xor (bottomTabBar == null))

        bottomTabBar?.let {
            it.labelVisibilityMode = if (showLabels) {
                NavigationBarView.LABEL_VISIBILITY_LABELED
            } else {
                NavigationBarView.LABEL_VISIBILITY_UNLABELED
            }
            // The menu is rebuilt from tabs with item ids equal to tab ids and order equal to list
            // position, so a selected item id maps straight back to a tab.
            it.menu.clear()
            this.tabs.forEachIndexed { index, tab ->
                var item = tab.identifierInfo?.let { identifierInfo ->
                    it.menu.add(Menu.NONE, tab.id, index, identifierInfo.titleId).setIcon(identifierInfo.iconId)
                }
                // Resource-based info wins: localInfo is used only when identifierInfo is null,
                // and a tab with neither gets no menu item.
                if (item == null) {
                    item = tab.localInfo?.let { localInfo ->
                        it.menu.add(Menu.NONE, tab.id, index, localInfo.title).setIcon(localInfo.icon)
                    }
                }
            }
            it.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        }

        // Top tab
        this.topTabBar?.let {
            // Only tabs with identifierInfo get a top tab; localInfo and iconId are not used here.
            this.tabs.forEach { tabConfig ->
                val identifierInfo = tabConfig.identifierInfo
                if (identifierInfo != null) {
                    val titleId = identifierInfo.titleId
                    val tab = it.newTab()
                    val parent = tab.parent ?: throw IllegalArgumentException("Tab not attached to a TabLayout")
                    tab.text = parent.resources.getText(titleId)
                    // The tab id goes in the tag so onTabSelected can find the ITab again.
                    tab.tag = tabConfig.id
                    it.addTab(tab)
                }
            }

            it.addOnTabSelectedListener(onTopTabBarItemSelectedListener)
        }

        // This runs after both bars and their listeners exist, because showing the first tab also
        // updates the bar's selection.
        configureTabs(this.tabs, initialTab)
    }

    private fun configureTabs(tabs: List<ITab>, initialTab: ITab) {
        if (configureTabPages(tabs)) {
            // Show the tab that was visible in the restored state, or the initial tab
            val selectedTabId = (currentFragment as? TabFragment)?.tabId
            // A restored TabFragment carries its tab id, so the previously visible tab is shown
            // again. Passing false forces a switch instead of a pop to root.
            if (selectedTabId != null) {
                val tab = tabs.first { it.id == selectedTabId }
                showTab(tab, false)
            } else {
                showTab(initialTab)
            }
        }
    }

    /**
     * Sets up the tab pages; returns false when there is no fragment manager.
     **/
    private fun configureTabPages(tabs: List<ITab>): Boolean {
        fragmentManager?.let {
            val pages: List<Fragment>
            // An empty fragment list means nothing was restored, so fresh pages are built.
            // Otherwise the restored fragments are reused as pages in the manager's order, which
            // switchToTab indexes by tab position.
            if (it.fragments.isEmpty()) { // no state to restore from
                // so create per tab state and init with default fragments
                pages = createTabs(tabs)
            } else {
                // had some state to restore from
                pages = it.fragments
                // An already known current page is kept; otherwise the first non-hidden restored
                // page is taken, since pages that were not current were left hidden.
                this.currentFragment = this.currentFragment
                    ?: pages.firstOrNull { page -> !page.isHidden }
            }
            this.pages = pages
            return true
        }
        return false
    }

    private fun createTabs(tabs: List<ITab>): List<Fragment> {
        fragmentManager?.let { fm ->
            val pages = ArrayList<Fragment>(tabs.size).apply {
                tabs.forEach { add(createTabFragment(it)) }
            }
            // Initially add all the tabs and hide all of them
            // next "showTab" will show and current active tab
            pages.forEach { replaceTabAt(it, fm) }
            return pages
        }
        return emptyList()
    }

    private fun createTabFragment(tab: ITab) = TabFragment.create(tab.fragment(), tab)

    /**
     * Adds the page to the container and hides it in a single commit.
     */
    private fun replaceTabAt(page: Fragment, fm: FragmentManager) {
        val transaction = fm.beginTransaction()
        transaction.add(containerId, page)
        transaction.hide(page)
        transaction.commit()
    }

    private fun popCurrentTabToRoot() {
        val current = currentFragment
        // Only TabFragment pages have a back stack to pop; other pages are left alone.
        if (current != null && current is TabFragment) {
            current.popToRoot()
        }
    }

    private fun selectTab(tabId: Int): Boolean {
        // An unknown id returns false and leaves the listener uncalled.
        val tab = tabs.find { it.id == tabId }
        if (tab != null) {
            showTab(tab)
            // The listener hears only about selections made through selectTab, not about the
            // initial, restored or checkTabBarState tab.
            tabSelectionListener?.onTabSelected(activity, tab)
            return true
        }
        return false
    }

    /**
     * For example, with tab A shown, showing A again pops A's stack, while showing B switches to
     * B. With allowPopToRoot false, it always switches.
     */
    private fun showTab(tab: ITab, allowPopToRoot: Boolean = true) {
        // Showing the already current tab pops it back to its root
        if (tab == currentTab && allowPopToRoot) {
            popCurrentTabToRoot()
        } else {
            switchToTab(tab)
        }
    }

    private fun switchToTab(tab: ITab) {
        fragmentManager?.let { fm ->
            val current = currentFragment
            // A tab's position in tabs is its page's index in pages.
            val selectedIndex = tabs.indexOf(tab)
            val next = pages?.get(selectedIndex)
            if (next != null) {
                val transaction = fm.beginTransaction()
                // current is null on the very first switch, so nothing is hidden then.
                if (current != null) { transaction.hide(current) }
                transaction.show(next)
                transaction.commit()
                // The fields are set right after commit, which runs asynchronously, so they can be
                // ahead of the fragment change on screen.
                currentFragment = next
                currentTab = tab
                (next as? TabVisibility)?.onTabDidBecomeVisible()
                updateTabBarIfNeeded(selectedIndex)
            }
        }
    }

    private fun updateTabBarIfNeeded(tabIndex: Int) {
        topTabBar?.let {
            // Selecting a tab fires onTabSelected, which re-enters selectTab. This is only done
            // when the matching tab is not already selected.
            val tabId = tabs[tabIndex].id
            val tab = (0 until it.tabCount).mapNotNull { i -> it.getTabAt(i) }
                .firstOrNull { t -> t.tag == tabId }
            if (tab != null && !tab.isSelected) {
                tab.select()
            }
        }

        bottomTabBar?.let {
            val tabId = tabs[tabIndex].id
            if (it.selectedItemId != tabId) {
                // Prevent tab reselection
                it.setOnNavigationItemSelectedListener(null)
                // Detaching the listener first keeps this programmatic change from calling
                // selectTab again.
                it.selectedItemId = tabId
                it.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
            }
        }
    }

    /**
     * The current page is cast to TabFragment, and the fragment is pushed onto its back stack, so
     * back and popToRoot can undo it.
     */
    fun openFragment(fragment: Fragment) {
        (currentFragment as TabFragment).replaceFragment(fragment, true)
    }

    /**
     * Shows the tab that is selected in the bottom navigation bar;
     * if it already is the current tab, that tab is popped to its root
     **/
    fun checkTabBarState() {
        // This does nothing when the controller uses a top tab layout.
        bottomTabBar?.let { itBottomTabBar ->
            val activeTab = tabs.first { it.id == itBottomTabBar.selectedItemId }
            showTab(activeTab)
        }
    }

    fun hasTab(tab: ITab): Boolean {
        return tabs.contains(tab)
    }

    /**
     * Drops the fragment and manager references; after this, switching does nothing and
     * popAllTabsToRoot has no pages to visit.
     */
    fun onDestroyView() {
        pages = null
        currentFragment = null
        fragmentManager = null
    }

    fun popAllTabsToRoot() {
        // Each TabFragment page pops its own back stack; other pages are skipped.
        pages?.forEach {
            if (it is TabFragment) {
                it.popToRoot()
            }
        }
    }

    /**
     * Called by selectTab after the tab is shown, with the activity given at construction.
     */
    interface TabSelectionListener {
        fun onTabSelected(activity: Activity, tab: ITab)
    }
}
