package fi.hs.android.richiead

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import fi.selbenix.ads.AdManager
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import java.util.WeakHashMap
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

/*
This PagerAdapter supports wrapping a list of pages together with ad Fragments.

It manages caching of created Fragments and keeps the normal pages list unchanged while ads
can be hidden; positions of the remaining pages are shifted accordingly.
 */
abstract class SlotAdFlightPagerAdapter<PAGE>(
    manager: FragmentManager,
    val adManager: AdManager,
    val adCache: RichieAdCacheViewModel,
    val pages: List<PAGE>
) : FragmentStatePagerAdapter(manager, 1) { // 1: only the current fragment is resumed

    abstract fun getFragment(page: PAGE): Fragment

    abstract fun getAdFragment(position: Int): Fragment

    /**
     * Whether the page is a place for an ad rather than content.
     */
    open fun isAd(page: PAGE): Boolean = false

    /**
     * Makes the fragment of the page at this pager position and remembers its page index.
     */
    override fun getItem(position: Int): Fragment {
        val pageIndex = toPageIndex(position)
        val page = pages[pageIndex]
        return (if (isAd(page)) getAdFragment(position) else getFragment(page))
            .also { internalCache[it] = pageIndex }
    }

    /**
     * Maps each live fragment to its index in pages. Weak keys let fragments that are otherwise
     * unreachable drop out of the map.
     */
    private val internalCache = WeakHashMap<Fragment, Int>()

    // Initially assume no hidden ads
    var hiddenAds: Set<Int> = emptySet()

    // toHide does not update positions until it is moved into hiddenAds.
    var toHide: Set<Int> = emptySet()

    private val internalCurrentFragmentObservable: MutableObservable<Fragment?> =
        mutableObservable(null as Fragment?)

    private var internalCurrentFragment by internalCurrentFragmentObservable

    val currentFragmentObservable: Observable<Fragment?> = internalCurrentFragmentObservable


    /**
     * Each hidden ad removes one position. For example, 6 pages with hiddenAds {1, 3} give 4
     * positions, and position 2 maps to page index 4.
     */
    override fun getCount(): Int = pages.size - hiddenAds.size

    override fun getItemPosition(obj: Any): Int {
        // A fragment that is not cached, or whose page index is hidden, resolves to null and is
        // reported as POSITION_NONE.
        val foundPosition = (obj as? Fragment)?.let { frag ->
            internalCache[frag]?.takeUnless {hiddenAds.contains(it) }
        }?.let(::toPosition)

        // Only a real index is used to reorder mFragments and mSavedState.
        if (foundPosition != null &&
            foundPosition !in setOf(PagerAdapter.POSITION_UNCHANGED, PagerAdapter.POSITION_NONE)
        ) {
            // The base adapter looks fragments up by position, so each fragment must sit at its
            // new index.
            val existing = this.mFragments.getOrNull(foundPosition)

            // If the Fragment is already at the expected position there is no readjustment needed
            if (obj !== existing) {
                // Check if the fragment exists, if so a re-adjustment is needed
                (obj as? Fragment)?.let { fragment ->
                    this.mFragments.indexOf(fragment)
                        .takeUnless { it < 0 }?.let { shufflingIndex ->

                            // Make sure that 'null' is set in the fragments list where this fragment previously
                            // existed.
                            // Set the now-stale location of the fragment to null
                            mFragments[shufflingIndex] = null

                            // Set the new-location of the fragment from previous location
                            while (this.mFragments.size <= foundPosition) this.mFragments.add(null)
                            // Pads with nulls so that assigning past the current end cannot throw.
                            this.mFragments[foundPosition] = fragment

                            // Also do the same maintenance for any savedState relationship if it exists
                            // Make sure that old location is null'ed on re-shuffle
                            val savedState = if (this.mSavedState.size > shufflingIndex) {
                                // Saved state moves together with its fragment, and its old slot
                                // is cleared.
                                mSavedState[shufflingIndex].also { this.mSavedState[shufflingIndex] = null }
                            } else null

                            // Make sure that new location has the savedState that follows the fragment
                            if (savedState != null || this.mSavedState.size > foundPosition) {
                                while (this.mSavedState.size <= foundPosition) this.mSavedState.add(null)
                                this.mSavedState[foundPosition] = savedState
                            }
                        }
                }
            }
        }

        return foundPosition ?: PagerAdapter.POSITION_NONE
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? Fragment)?.let(internalCache::remove)
        super.destroyItem(container, position, obj)
    }

    /**
     * Any non-fragment object publishes null as the current fragment.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? Fragment).let { internalCurrentFragment = it }
        // Super limits the previous primary item to STARTED (or clears its user visible hint)
        // and resumes the new one.
        super.setPrimaryItem(container, position, obj)
    }

    // In our custom adapter the actual viewPager positions are shifted by the amount of previous
    // hiddenAds items in the pages list.
    fun toPageIndex(index: Int): Int =
        hiddenAds.sorted().fold(index) { acc, idx -> if (idx <= acc) acc + 1 else acc }

    // Maps a page index to its viewPager position, or POSITION_NONE for a hidden ad.
    fun toPosition(i: Int): Int =
        if (hiddenAds.contains(i))
            /**
             * A hidden ad has no position, so the pager drops its fragment.
             */
            PagerAdapter.POSITION_NONE
        else
            i - hiddenAds.count { it <= i }
}
