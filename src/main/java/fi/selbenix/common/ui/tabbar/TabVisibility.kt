package fi.selbenix.common.ui.tabbar

/**
 * A fragment told when its tab is shown.
 */
interface TabVisibility {
    fun onTabDidBecomeVisible()
}
