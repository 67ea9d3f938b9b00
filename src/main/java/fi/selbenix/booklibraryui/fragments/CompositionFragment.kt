/*
 * Shows one content composition as a grid of books, book lists and podcasts, and picks the
 * composition from its arguments: a category, a fixed composition name, or a tab id for the
 * featured or podcasts tab. Each time a library reaches onBookLibraryUpdated, the composition name
 * is resolved and passed to createViewModel. That method subscribes to a
 * CompositionViewModelProvider and pushes every emitted view model into the adapter. onCreateView
 * builds the grid manager, adapter and RecyclerView, and list selections open other fragments in
 * the current tab. View-bound fields are cleared in onDestroyView, while the subscription lasts
 * until onDestroy.
 */
package fi.selbenix.booklibraryui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookLibraryCategories
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.BookListItemWidthCalculator
import fi.selbenix.booklibraryui.CompositionCategory
import fi.selbenix.booklibraryui.DynamicColumnsGridLayoutManager
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.Tab
import fi.selbenix.booklibraryui.adapters.BookListAdapter
import fi.selbenix.booklibraryui.adapters.CompositionListAdapter
import fi.selbenix.booklibraryui.analytics.EventLoggingHelper
import fi.selbenix.booklibraryui.viewmodel.CompositionViewModel
import fi.selbenix.booklibraryui.viewmodel.CompositionViewModelProvider
import fi.selbenix.common.appconfig.AppconfigHolder
import fi.selbenix.common.Guid
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.common.tryCatch
import fi.selbenix.rxjava.disposables.Disposable

class CompositionFragment : ActionBarUpdatingFragment() {
    companion object {
        /**
         * The category also becomes the action bar title; booklistname is read only by the search
         * button.
         */
        fun createCategoryFragment(category: String, bookListName: String?): CompositionFragment =
            CompositionFragment().apply {
                arguments = Bundle().apply {
                    putString("category", category)
                    if (bookListName != null) {
                        putString("booklistname", bookListName)
                    }
                }
            }

        /**
         * Only a tab id is set, so onBookLibraryUpdated falls through to the featured branch and
         * uses the first app content composition.
         */
        fun createFeaturedFragment(): CompositionFragment =
            CompositionFragment().apply {
                arguments = Bundle().apply {
                    putInt("actionbarid", Tab.FEATURED.id)
                }
            }

        /**
         * Because a composition name is set, the compositionName branch handles this fragment
         * before any tab check is reached.
         */
        fun createMusicFragment(): CompositionFragment =
            CompositionFragment().apply {
                arguments = Bundle().apply {
                    putString("compositionname", "_music")
                    putInt("actionbarid", Tab.MUSIC.id)
                }
            }

        /**
         * With no name or category, the podcasts branch uses the second app content composition.
         */
        fun createPodcastsFragment(): CompositionFragment =
            CompositionFragment().apply {
                arguments = Bundle().apply {
                    putInt("actionbarid", Tab.PODCASTS.id)
                }
            }
    }

    private val bookLibraryCategories: ProviderSingleWrapper<BookLibraryCategories> = Provider.bookLibraryCategories
    /**
     * Created on the first createViewModel call and never replaced, so every later call reuses the
     * provider built for the first composition name.
     */
    private var viewModelProvider: CompositionViewModelProvider? = null
    /**
     * Kept so the previous subscription can be disposed before a new one starts, and again in
     * onDestroy.
     */
    private var viewModelDisposable: Disposable? = null

    /**
     * These four fields are non-null only between onCreateView and onDestroyView.
     */
    private var listViewAdapter: CompositionListAdapter? = null
    private var listViewManager: GridLayoutManager? = null
    private var listView: RecyclerView? = null
    private var bookListItemWidthCalculator: BookListItemWidthCalculator? = null

    private val bookListNameForSearch: String?
        get() = arguments?.getString("booklistname")

    private val category: String?
        get() = arguments?.getString("category")

    private val compositionName: String?
        get() = arguments?.getString("compositionname")

    /**
     * Only the featured tab can show the logo, and only when the resource flag allows it.
     */
    private val showLogo: Boolean
        get() = isFeaturedFragment && resources.getBoolean(R.bool.booklibraryui_show_featured_logo)

    private val showPodcastItemsInFeatured: Boolean
        get() = resources.getBoolean(R.bool.booklibraryui_show_podcast_items_in_featured)

    /**
     * Shown for category and music fragments alone, and only if the resource flag is on.
     */
    private val showSearchButton: Boolean
        get() = (category != null || isMusicFragment) && resources.getBoolean(R.bool.booklibraryui_search_button_in_composition_category)

    private val isFeaturedFragment: Boolean
        get() = (actionBarId == Tab.FEATURED.id)

    private val isMusicFragment: Boolean
        get() = actionBarId == Tab.MUSIC.id

    private val isPodcastsFragment: Boolean
        get() = actionBarId == Tab.PODCASTS.id

    /**
     * Bundle.getInt returns 0 for a missing key, so category fragments get 0 rather than null;
     * null comes only when there are no arguments at all.
     */
    override val actionBarId: Int?
        get() = arguments?.getInt("actionbarid")

    /**
     * None of the factories here set "title", so this is the category or null unless the arguments
     * come from elsewhere.
     */
    override val actionBarTitle: String?
        get() = arguments?.getString("category") ?: arguments?.getString("title")

    /**
     * The logo takes the place of the action bar.
     */
    override val isActionBarHidden: Boolean
        get() = showLogo

    /**
     * Branch order matters: a category wins over a composition name, which wins over the tab
     * checks. If nothing matches, or appconfig is null, or its list is too short for the index, no
     * view model is created.
     */
    override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
        val category = this.category
        val compositionName = this.compositionName
        val appconfig = AppconfigHolder.appconfig
        when {
            category != null -> {
                bookLibraryCategories.get { bookLibraryCategories ->
                    val categoryDescription = bookLibraryCategories.booksInCategories[category]
                    // Only categories backed by a composition can be shown here; any other
                    // category closes this fragment by popping the back stack once it is on top.
                    if (categoryDescription is CompositionCategory) {
                        // Category compositions always include podcast items.
                        createViewModel(bookLibrary, categoryDescription.compositionName, true)
                    } else if (isResumed) {
                        // This pop needs the fragment to be resumed, so a call made from onCreate
                        // does nothing here, and the pop happens on the next onResume.
                        tryCatch {
                            fragmentManager?.popBackStack()
                        }
                    }
                }
            }
            compositionName != null -> {
                createViewModel(bookLibrary, compositionName)
            }
            isFeaturedFragment -> {
                // Podcast items appear in the featured tab only when the resource flag enables
                // them.
                appconfig?.appContentCompositions
                    ?.getOrNull(0)
                    ?.let { createViewModel(bookLibrary, it, showPodcastItemsInFeatured) }
            }
            isPodcastsFragment -> {
                appconfig?.appContentCompositions
                    ?.getOrNull(1)
                    ?.let { createViewModel(bookLibrary, it, true) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loads at once if a library is already held, so the view model can exist before the view
        // does.
        BookLibraryHolder.bookLibrary?.let { onBookLibraryUpdated(it) }

        // Logged once per fragment creation, not on each resume.
        category?.also { category ->
            EventLoggingHelper.didOpenCategory(category)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.booklibraryui_fragment_composition, container, false).apply {
            val listView = findViewById<RecyclerView>(R.id.booklibraryuiCompositionView)
            // The calculator measures against this list view, and its item width with padding caps
            // the grid's column width.
            val bookListItemWidthCalculator = BookListItemWidthCalculator(view = listView, listType = BookListAdapter.ListType.VERTICAL)

            listViewManager = DynamicColumnsGridLayoutManager(this@CompositionFragment.requireContext()).apply {
                maxColumnWidth = bookListItemWidthCalculator.itemWidthWithPadding
                spanSizeLookup = this@CompositionFragment.spanSizeLookup
            }
            listViewAdapter = CompositionListAdapter(
                layoutInflater = inflater,
                listener = adapterListener,
                bookListItemWidthCalculator = bookListItemWidthCalculator,
                viewConfiguration = viewConfiguration(),
                featuredHeaderViewUpdater = BookLibraryController.getFeaturedHeaderViewUpdater(),
            ).also {
                // Picks up a view model emitted before the view existed; later emissions arrive
                // through the subscription in createViewModel.
                it.viewModel = viewModelProvider?.getViewModel()
            }
            this@CompositionFragment.bookListItemWidthCalculator = bookListItemWidthCalculator

            this@CompositionFragment.listView = findViewById<RecyclerView>(R.id.booklibraryuiCompositionView).apply {
                layoutManager = listViewManager
                adapter = listViewAdapter
                isNestedScrollingEnabled = false
            }

            // Registration and the removal in onDestroyView both depend on showLogo, which is
            // derived from arguments and resources, so the two calls stay paired.
            if (showLogo) {
                BookLibraryController.addActionBarUpdateListener(actionBarUpdateListener)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only category fragments reload on resume, which re-checks the category and lets a
        // non-composition category pop now that isResumed is true.
        if (category != null) BookLibraryHolder.bookLibrary?.let { onBookLibraryUpdated(it) }
    }

    override fun onDestroy() {
        // Disposed here rather than in onDestroyView, so the subscription outlives a view rebuild;
        // emissions in between find listViewAdapter null and are dropped.
        viewModelDisposable?.dispose()
        viewModelDisposable = null

        super.onDestroy()
    }

    override fun onDestroyView() {
        bookListItemWidthCalculator?.onDestroy()
        if (showLogo) {
            BookLibraryController.removeActionBarUpdateListener(actionBarUpdateListener)
        }

        bookListItemWidthCalculator = null
        listView = null
        listViewAdapter = null
        listViewManager = null

        super.onDestroyView()
    }

    /**
     * For example, the featured tab with the logo on calls this with the first composition, the
     * podcast flag from resources, and showLogo true, which the provider uses when building items.
     */
    fun createViewModel(bookLibrary: BookLibrary, compositionName: String, isPodcastItemEnabled: Boolean = false) {
        if (viewModelProvider == null) {
            viewModelProvider = CompositionViewModelProvider(compositionName)
        }
        // Disposing first keeps a repeated call, such as one from onResume, from leaving two
        // subscriptions writing into the adapter.
        viewModelDisposable?.dispose()
        viewModelDisposable = viewModelProvider?.viewModel(bookLibrary, isPodcastItemEnabled, showLogo)
            ?.subscribe { viewModel ->
                listViewAdapter?.viewModel = viewModel
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (showSearchButton) {
            // The button is looked up in the fragment's own layout and is changed only if it is an
            // ImageButton.
            view.findViewById<View>(R.id.booklibraryui_action_bar_right_button)
                ?.let {
                    it as? ImageButton
                }?.apply {
                    setImageResource(R.drawable.booklibraryui_search_button)
                    visibility = View.VISIBLE
                    setOnClickListener { onSearchButtonClicked() }
                }
        }
    }

    // Inline books take a single column; every other item spans the full row.
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int =
            when (viewModelProvider?.getViewModel()?.items?.get(position)?.type) {
                CompositionViewModel.Item.Type.INLINE_BOOK -> 1
                else -> listViewManager?.spanCount ?: 1
            }
    }

    private val adapterListener = object : CompositionListAdapter.Listener {
        override fun onBookSelected(bookLibraryEntry: BookLibraryEntry) {
            // Each selection opens a new fragment in the current tab rather than replacing this
            // one.
            val fragment = BookDetailsFragment.createBookDetailsFragment(bookLibraryEntry)
            BookLibraryController.openFragmentInCurrentTab(fragment)
        }

        override fun onBookListSelected(bookListName: String, title: String) {
            val fragment = BookListFragment.createFragment(
                listIdentifier = bookListName,
                title = title,
                bookListType = BookListFragment.BookListType.BOOK_LIST
            )
            BookLibraryController.openFragmentInCurrentTab(fragment)
        }

        override fun onPodcastSelected(title: String, books: List<Guid>) {
            // The podcast list gets the title and the Guids of its books straight from the
            // selected item.
            val fragment = PodcastListFragment.createBookListFragment(
                title = title,
                guids = books
            )
            BookLibraryController.openFragmentInCurrentTab(fragment)
        }
    }

    private fun onSearchButtonClicked() {
        when {
            category != null -> {
                // A category opened without a booklistname has nothing to search, so the click
                // does nothing.
                bookListNameForSearch?.let { searchDescription ->
                    val fragment = SearchFragment.bookListSearchFragment(
                        bookListName = searchDescription,
                        title = searchDescription
                    )
                    BookLibraryController.openFragmentInCurrentTab(fragment)
                }
            }
            isMusicFragment -> {
                // Music search uses the localized search title as its description.
                val description = resources.getString(R.string.booklibraryui_title_search)
                val fragment = SearchFragment.musicSearchFragment(description)
                BookLibraryController.openFragmentInCurrentTab(fragment)
            }
        }
    }

    private val actionBarUpdateListener = object : ActionBarUpdateListener {
        override fun onShouldUpdateActionBar() {
            updateHeader()
        }
    }

    /**
     * When the logo is shown, the header is item 0, so only that row is rebound on action bar
     * changes.
     */
    private fun updateHeader() {
        if (showLogo) {
            listViewAdapter?.let {
                it.notifyItemChanged(0)
            }
        }
    }

    private fun viewConfiguration(): CompositionListAdapter.CompositionViewConfiguration? = when {
        // Only the podcasts tab gets its own colours and hides the item titles; every other
        // tab passes null.
        isPodcastsFragment -> CompositionListAdapter.CompositionViewConfiguration(
            mainTextColor = ResourcesCompat.getColor(resources, R.color.booklibraryuiPodcastListMainTextColor, null),
            mainBackgroundColor = ResourcesCompat.getColor(resources, R.color.booklibraryuiPodcastListMainBackgroundColor, null),
            alternateTextColor = ResourcesCompat.getColor(resources, R.color.booklibraryuiPodcastListAlternateTextColor, null),
            alternateBackgroundColor = ResourcesCompat.getColor(resources, R.color.booklibraryuiPodcastListAlternateBackgroundColor, null),
            shouldShowItemTitleAndBookListTitle = false
        )
        else -> null
    }
}
