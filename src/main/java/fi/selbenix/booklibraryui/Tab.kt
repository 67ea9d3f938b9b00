/*
 * Defines the tabs of the book library UI as an enum that implements ITab, resolving each
 * constant's navigation id, title, icon and root fragment with exhaustive when expressions.
 * identifierInfo pairs the private title and icon resources, and fromId in the companion maps a
 * navigation id back to its constant.
 */
package fi.selbenix.booklibraryui

import androidx.fragment.app.Fragment
import fi.selbenix.booklibraryui.fragments.AllBooksFragment
import fi.selbenix.booklibraryui.fragments.CompositionFragment
import fi.selbenix.booklibraryui.fragments.LibraryFragment
import fi.selbenix.booklibraryui.fragments.SearchFragment
import fi.selbenix.common.ui.tabbar.ITab

/**
 * Each constant maps to a navigation id, icon, title and fragment. fromId is the inverse of id,
 * so a new constant needs a branch in both.
 */
enum class Tab : ITab {

    FEATURED,
    LIBRARY,
    PODCASTS,
    ALL_BOOKS,
    SEARCH,
    MUSIC,
    ;

    /**
     * localInfo is null for every constant, so no tab supplies local info through ITab.
     */
    override val localInfo: ITab.LocalInfo? = null

    /**
     * iconId and titleId are private, and their only reader is identifierInfo.
     */
    private val iconId: Int
        get() = when (this) {
            FEATURED -> R.drawable.booklibraryui_tab_featured
            LIBRARY -> R.drawable.booklibraryui_tab_library
            PODCASTS -> R.drawable.booklibraryui_tab_podcasts
            ALL_BOOKS -> R.drawable.booklibraryui_tab_all_books
            SEARCH -> R.drawable.booklibraryui_tab_search
            MUSIC -> R.drawable.booklibraryui_tab_music
        }

    private val titleId: Int
        get() = when (this) {
            FEATURED -> R.string.booklibraryui_title_featured
            LIBRARY -> R.string.booklibraryui_title_library
            PODCASTS -> R.string.booklibraryui_title_podcasts
            ALL_BOOKS -> R.string.booklibraryui_title_all_books
            SEARCH -> R.string.booklibraryui_title_search
            MUSIC -> R.string.booklibraryui_title_music
        }

    /**
     * Because the when here is exhaustive over the enum, a new constant without a branch fails to
     * compile. fromId has no such check because its else branch throws only at runtime.
     */
    override val id: Int
        get() = when (this) {
                FEATURED -> R.id.booklibraryui_navigation_featured
                LIBRARY -> R.id.booklibraryui_navigation_library
                PODCASTS -> R.id.booklibraryui_navigation_podcasts
                ALL_BOOKS -> R.id.booklibraryui_navigation_all_books
                SEARCH -> R.id.booklibraryui_navigation_search
                MUSIC -> R.id.booklibraryui_navigation_music
            }

    /**
     * LIBRARY and ALL_BOOKS build a new fragment on every call.
     */
    override fun fragment(): Fragment {
        return when (this) {
            // FEATURED, PODCASTS and MUSIC all use CompositionFragment but through separate
            // factory functions. SEARCH uses SearchFragment.topLevelFragment().
            FEATURED -> CompositionFragment.createFeaturedFragment()
            LIBRARY -> LibraryFragment()
            PODCASTS -> CompositionFragment.createPodcastsFragment()
            ALL_BOOKS -> AllBooksFragment()
            SEARCH -> SearchFragment.topLevelFragment()
            MUSIC -> CompositionFragment.createMusicFragment()
        }
    }

    /**
     * A new IdentifierInfo is built on every read, with titleId first and iconId second.
     */
    override val identifierInfo: ITab.IdentifierInfo
        get() = ITab.IdentifierInfo(titleId, iconId)

    companion object {

        /**
         * Any id that id never gives throws IllegalArgumentException, so this must list the
         * same ids as id.
         */
        internal fun fromId(id: Int): Tab =
                when (id) {
                    R.id.booklibraryui_navigation_featured -> FEATURED
                    R.id.booklibraryui_navigation_library -> LIBRARY
                    R.id.booklibraryui_navigation_podcasts -> PODCASTS
                    R.id.booklibraryui_navigation_all_books -> ALL_BOOKS
                    R.id.booklibraryui_navigation_search -> SEARCH
                    R.id.booklibraryui_navigation_music -> MUSIC
                    else -> throw IllegalArgumentException("unknown id $id")
                }

        // Only four of the six constants are listed here, leaving SEARCH and MUSIC out. A new list
        // is created on each access.
        val defaultTabs: List<Tab>
            get() = listOf(FEATURED, LIBRARY, PODCASTS, ALL_BOOKS)
    }
}
