package fi.hs.android.richiead

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter that keeps only the fragments near the current page and the saved state of the
 * others. Its fragment and saved state lists are open to subclasses, so a subclass can move a
 * fragment to a new position. With behavior 1 only the current fragment is resumed; otherwise
 * every fragment is resumed and the current one gets the user visible hint.
 */
abstract class FragmentStatePagerAdapter(
    private val fragmentManager: FragmentManager,
    private val behavior: Int,
) : PagerAdapter() {

    val mSavedState = ArrayList<Fragment.SavedState?>()
    val mFragments = ArrayList<Fragment?>()

    private var curTransaction: FragmentTransaction? = null
    private var currentPrimaryItem: Fragment? = null

    abstract fun getItem(position: Int): Fragment

    private fun transaction() = curTransaction ?: fragmentManager.beginTransaction().also { curTransaction = it }

    private fun setPrimary(fragment: Fragment, primary: Boolean) {
        fragment.setMenuVisibility(primary)
        if (behavior == 1) {
            transaction().setMaxLifecycle(fragment, if (primary) Lifecycle.State.RESUMED else Lifecycle.State.STARTED)
        } else {
            @Suppress("DEPRECATION")
            fragment.userVisibleHint = primary
        }
    }

    override fun startUpdate(container: ViewGroup) {
        check(container.id != View.NO_ID) { "ViewPager with adapter $this requires a view id" }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        mFragments.getOrNull(position)?.let { return it }

        val fragment = getItem(position)
        mSavedState.getOrNull(position)?.let { fragment.setInitialSavedState(it) }
        while (mFragments.size <= position) mFragments.add(null)
        mFragments[position] = fragment
        transaction().add(container.id, fragment)
        setPrimary(fragment, false)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        while (mSavedState.size <= position) mSavedState.add(null)
        mSavedState[position] = if (fragment.isAdded) fragmentManager.saveFragmentInstanceState(fragment) else null
        if (position < mFragments.size) mFragments[position] = null
        transaction().remove(fragment)
        if (fragment == currentPrimaryItem) currentPrimaryItem = null
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as? Fragment
        if (fragment != currentPrimaryItem) {
            currentPrimaryItem?.let { setPrimary(it, false) }
            fragment?.let { setPrimary(it, true) }
            currentPrimaryItem = fragment
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        curTransaction?.commitNowAllowingStateLoss()
        curTransaction = null
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = (obj as Fragment).view === view
}
