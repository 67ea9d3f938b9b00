/*
 * Shows the library's categories as a list and opens the matching fragment in the current tab when
 * one is tapped. Categories come from Provider.bookLibraryCategories. They are loaded once in
 * onCreate and refreshed through a subscription made in onCreateView. Each update replaces both
 * the category map and its ordered key list before passing the keys to the adapter. View objects
 * and the subscription live only between onCreateView and onDestroyView, and resource flags decide
 * whether search leaves out music and whether a search button appears.
 */
package fi.selbenix.booklibraryui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.BookLibraryCategories
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookListCategory
import fi.selbenix.booklibraryui.CategoryDescription
import fi.selbenix.booklibraryui.CategoryListIconProvider
import fi.selbenix.booklibraryui.CompositionCategory
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.adapters.AllBooksCategoryListAdapter
import fi.selbenix.common.Log
import fi.selbenix.common.promise.ProviderSingleWrapper
import fi.selbenix.rxjava.disposables.CompositeDisposable

class AllBooksFragment : ActionBarUpdatingFragment() {

    /**
     * Category names in the key order of booksInCategories, as shown by the adapter; null until
     * the first load.
     */
    private var categories: List<String>? = null
    /**
     * Maps each category name to its description, which decides what selecting it opens.
     */
    private var books: Map<String, CategoryDescription>? = null

    private var listView: RecyclerView? = null
    private var listViewManager: RecyclerView.LayoutManager? = null
    private var listViewAdapter: AllBooksCategoryListAdapter? = null

    private val bookLibraryCategories: ProviderSingleWrapper<BookLibraryCategories> =
        Provider.bookLibraryCategories
    private val disposeBag = CompositeDisposable()

    override val actionBarTitle: String? = null
    override val actionBarId: Int? = R.id.booklibraryui_navigation_all_books

    private val categoryListIconProvider: CategoryListIconProvider?
        get() = Provider.categoryListIconProvider

    private val hideMusic: Boolean
        get() = resources.getBoolean(R.bool.booklibraryui_only_books_and_audiobooks_in_all_books)

    private val showSearchButton: Boolean
        get() = resources.getBoolean(R.bool.booklibraryui_all_books_list_is_search)

    override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
    }

    private fun onCategorySelected(category: String) {
        Log.debug { category }

        // An unknown name, or a click before categories have loaded, opens nothing.
        books?.get(category)?.let {
            val fragment = when (it) {
                is BookListCategory -> {
                    // A search-view category opens search titled with the all-books string instead
                    // of a list of its books.
                    if (it.isSearchView) {
                        searchFragment(getString(R.string.booklibraryui_all_books))
                    } else {
                        BookListFragment.createFragment(
                            listIdentifier = category,
                            title = category,
                            bookListType = BookListFragment.BookListType.CATEGORY
                        )
                    }
                }

                is CompositionCategory -> {
                    CompositionFragment.createCategoryFragment(
                        category = category,
                        bookListName = null
                    )
                }
            }
            BookLibraryController.openFragmentInCurrentTab(fragment)
        }
    }

    private fun onSearchButtonClicked() {
        BookLibraryController.openFragmentInCurrentTab(
            searchFragment(getString(R.string.booklibraryui_title_search))
        )
    }

    private fun searchFragment(title: String): SearchFragment {
        // When the flag is set, search is limited to books; otherwise all entries are searched.
        return if (hideMusic) {
            SearchFragment.bookSearchFragment(title)
        } else {
            SearchFragment.allEntriesSearchFragment(title)
        }
    }

    private fun updateCategories(bookLibraryCategories: BookLibraryCategories) {
        books = bookLibraryCategories.booksInCategories
        // Keys come from the same map as books, so a name shown in the list finds its description
        // in onCategorySelected.
        categories = bookLibraryCategories.booksInCategories.keys.toList()
        listViewAdapter?.setCategories(categories)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads categories early so they are ready when the adapter is created; if they arrive
        // after the view exists, the adapter is updated directly.
        bookLibraryCategories.get { updateCategories(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.booklibraryui_fragment_all_books,
            container,
            false
        )

        listViewManager = LinearLayoutManager(context)
        listViewAdapter = AllBooksCategoryListAdapter(
            layoutInflater = LayoutInflater.from(context),
            categoryListIconProvider = categoryListIconProvider,
            onClickListener = { onCategorySelected(it) }
        ).apply {
            // Hands over categories loaded before the view was created; this may still be null.
            setCategories(categories)
        }

        listView = view.findViewById<RecyclerView>(R.id.categoryListView).apply {
            setHasFixedSize(true)
            layoutManager = listViewManager
            adapter = listViewAdapter
        }

        // Listen to changes in categories
        bookLibraryCategories.get { bookLibraryCategories ->
            disposeBag.add(
                bookLibraryCategories.categoriesDidUpdate.subscribe {
                    // Each update re-reads booksInCategories from the same BookLibraryCategories
                    // instance.
                    updateCategories(bookLibraryCategories)
                }
            )
        }

        return view
    }

    override fun onDestroyView() {
        // Views are released so the fragment holds no view references while it has no view, for
        // example on the back stack.
        listView = null
        listViewAdapter = null
        listViewManager = null
        // Clear rather than dispose so the bag can be reused when the view is recreated
        disposeBag.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated has set up the action bar; the button is configured only
        // if the view found is an ImageButton.
        if (showSearchButton) {
            view.findViewById<View>(R.id.booklibraryui_action_bar_right_button)?.apply {
                (this as? ImageButton)?.run {
                    setImageResource(R.drawable.booklibraryui_search_button)
                    visibility = View.VISIBLE
                    setOnClickListener {
                        onSearchButtonClicked()
                    }
                }
            }
        }
    }
}
