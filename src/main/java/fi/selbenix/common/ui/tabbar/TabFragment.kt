/*
 * Hosts one tab's screens in its child fragment manager. create stores the content fragment and
 * the tab id, and onCreateView installs that content without a back stack entry. Later
 * replaceFragment calls push screens onto the back stack. rootId records the first pushed entry,
 * so popToRoot returns to the original content. Back presses go first to visible nested
 * TabFragments, then pop one entry here.
 */
package fi.selbenix.common.ui.tabbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import fi.selbenix.common.R

open class TabFragment : Fragment(), TabVisibility {
    /**
     * Read from arguments in onCreate. It is null before that or when there are no arguments.
     */
    var tabId: Int? = null
        private set
    /**
     * Set by create, installed in onCreateView and cleared in onDestroy.
     */
    private var fragment: Fragment? = null
    /**
     * The back stack id of the first entry pushed with addToBackStack.
     */
    private var rootId: Int? = null

    fun onBackPressed(): Boolean {
        val fm = childFragmentManager
        // Visible nested TabFragments in the child manager get the first chance to consume back.
        if (handleBackPressed(fm)) {
            return true
        }
        val backStack = fm.backStackEntryCount
        // Pops one screen only while this fragment is user-visible and has back stack entries;
        // returning false lets the caller handle back.
        if (userVisibleHint && backStack > 0) {
            fm.popBackStack()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt yields 0 if arguments exist but lack the key.
        tabId = arguments?.getInt(ARG_TAB)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflatedView = inflater.inflate(R.layout.richie_tab_fragment, container, false)
        // The root content goes in without a back stack entry, so back and popToRoot never remove
        // it.
        if (this.fragment != null) {
            replaceFragment(this.fragment!!, false)
        }
        return inflatedView
    }

    override fun onDestroy() {
        fragment = null
        super.onDestroy()
    }

    override fun onTabDidBecomeVisible() {
        // If the child manager cannot be read, this falls back to the stored content fragment.
        val fragment: Fragment? = try {
            val fm = childFragmentManager
            fm.fragments.firstOrNull()
        } catch (e: Exception) {
            this.fragment
        }

        if (fragment is TabVisibility) {
            fragment.onTabDidBecomeVisible()
        }
        // onResume is also called directly on the content.
        fragment?.onResume()
    }

    fun popToRoot() {
        // This does nothing until a back-stack push has happened.
        rootId?.let {
            childFragmentManager.popBackStackImmediate(it, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.tab_fragment_container, fragment)
        if (addToBackStack) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.addToBackStack(null)
        }
        // commit returns a negative id for a transaction not added to the back stack. So the root
        // content's commit is skipped, and the first pushed screen's non-negative id becomes
        // rootId.
        val id = transaction.commit()
        if (rootId == null && id >= 0) {
            rootId = id
        }
    }

    companion object {
        private const val ARG_TAB = "tab"

        fun handleBackPressed(fragmentManager: FragmentManager): Boolean {
            // Children are checked only while LibraryVisibilityTracker.isLibraryVisible is true,
            // and the first visible TabFragment that consumes back ends the search.
            if (LibraryVisibilityTracker.isLibraryVisible) {
                fragmentManager.fragments.forEach {
                    if (it != null && it.isVisible) {
                        if (it is TabFragment) {
                            if (it.onBackPressed()) {
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * Only the tab id goes into arguments; the content fragment is held in a field.
         */
        fun create(fragment: Fragment, tab: ITab) = TabFragment().also {
            it.fragment = fragment
            val bundle = Bundle()
            bundle.putInt(ARG_TAB, tab.id)
            it.arguments = bundle
        }
    }
}
