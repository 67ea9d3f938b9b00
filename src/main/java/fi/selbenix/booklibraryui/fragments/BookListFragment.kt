/*
 * Shows one book list, either a category found in the shared category data or a named list from
 * the library, and keeps it current as the library changes. createFragment packs the identifier,
 * title and type into the arguments, and onCreate reads them back and builds the helper, which
 * must exist before onCreateView hands it the list and filter views. Library updates, the first
 * load in onCreate and each onResume all go through onBookLibraryUpdated, which pushes filtered
 * books to the helper.
 */
package fi.selbenix.booklibraryui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.BookListCategory
import fi.selbenix.booklibraryui.BookListFragmentHelper
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.extensions.bookList
import fi.selbenix.common.tryCatch
import fi.selbenix.common.analytics.Event

class BookListFragment : ActionBarUpdatingFragment() {
    private val eventLogger = Provider.eventLogger
    private val bookLibraryCategories = Provider.bookLibraryCategories

    private var helper: BookListFragmentHelper? = null

    private var listIdentifier: String? = null
    private var title: String? = null
    private var bookListType: BookListType? = null
    override var actionBarId: Int? = null
        private set

    override val actionBarTitle: String?
        get() = title

    override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
        // Skips the update when the fragment is not attached to a context.
        context ?: return

        when (bookListType) {
            BookListType.CATEGORY -> {
                // Categories arrive through a callback, so the list may be updated after this
                // method returns.
                bookLibraryCategories.get { categories ->
                    val category = categories.booksInCategories[listIdentifier]

                    when (category) {
                        is BookListCategory -> {
                            helper?.onBookListShouldUpdate(BookListFragmentHelper.bookListFilteredBooks(category.bookList))
                        }
                        else -> {
                            // The category is no longer available, leave this list once it is on top
                            if (isResumed) tryCatch { fragmentManager?.popBackStack() }
                        }
                    }
                }
            }
            BookListType.BOOK_LIST -> {
                val books = bookLibrary.bookList(listIdentifier)
                helper?.onBookListShouldUpdate(BookListFragmentHelper.bookListFilteredBooks(books))
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.apply {
            listIdentifier = arguments?.getString("listidentifier")
            title = arguments?.getString("title")
            // The stored int is a BookListType ordinal, so 1 selects BOOK_LIST; with no arguments
            // at all the type falls back to CATEGORY.
            bookListType = BookListType.values()[arguments?.getInt("type")
                ?: BookListType.CATEGORY.ordinal]

            helper = BookListFragmentHelper(this, BookCoverOverlayProvider.Type.CATEGORY_LIST_ITEM)

            // Fills the list at once if a library is already loaded; the helper was created just
            // above, so this update is not lost.
            BookLibraryHolder.bookLibrary?.let { onBookLibraryUpdated(it) }

            // Logs the open event with the title as its attribute; nothing is logged while the
            // logger holds no value.
            eventLogger.get { eventLogger ->
                eventLogger.value?.onEvent(Event.create("Did open book category").apply {
                    setAttribute("BookCategory", title)
                })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.booklibraryui_fragment_book_list, container, false)

        val filters = view.findViewById<RadioGroup>(R.id.fragmentLibraryBookType)

        helper?.setupView(
            view.findViewById<RecyclerView>(R.id.bookListView),
            filters,
            BookListFragmentHelper.bookListFilters
        )

        // Called after setupView, once the helper holds the list and filter views.
        helper?.setFilter()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on each return to the foreground, which also lets a list whose category has
        // vanished pop itself, because popping only happens while resumed.
        BookLibraryHolder.bookLibrary?.let { onBookLibraryUpdated(it) }
    }

    override fun onDestroyView() {
        // The helper field is not cleared, so a later onCreateView reuses the same helper with new
        // views.
        helper?.onDestroy()
        super.onDestroyView()
    }

    enum class BookListType {
        CATEGORY, BOOK_LIST
    }

    companion object {
        fun createFragment(
            listIdentifier: String?,
            title: String?,
            bookListType: BookListType
        ): BookListFragment {
            val arguments = Bundle().apply {
                putString("listidentifier", listIdentifier)
                // A null title falls back to the identifier, so identifier "favorites" with no
                // title shows "favorites" as the action bar title.
                putString("title", title ?: listIdentifier)
                // Stored as the ordinal that onCreate turns back into the enum, so reordering
                // BookListType changes how existing arguments decode.
                putInt("type", bookListType.ordinal)
            }
            return BookListFragment().apply { this.arguments = arguments }
        }
    }
}
