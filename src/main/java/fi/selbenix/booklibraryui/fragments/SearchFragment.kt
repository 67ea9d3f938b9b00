/*
 * Searches the book library and shows the matching entries through a BookListFragmentHelper, which
 * owns the list view and its filter selector. The arguments choose the source: a named book list,
 * book-kind entries, album-kind entries, or all entries, with podcasts left out of some of these
 * depending on boolean resources. onCreate creates the helper and loads the current library,
 * onCreateView hands the helper its views and wires the search field, and each query change or
 * library update filters the stored entries again in updateBookList. A fragment with a title shows
 * only the ALL filter and takes that title for its action bar, while one without a title counts as
 * the top-level search.
 */
package fi.selbenix.booklibraryui.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat

import fi.selbenix.booklibrary.feed.MediaKind
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.BookListFragmentHelper
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.controllers.Filter
import fi.selbenix.booklibraryui.extensions.bookList

/**
 * A [ActionBarUpdatingFragment] used to display search results.
 */
class SearchFragment : ActionBarUpdatingFragment() {

	/**
	 * Unfiltered source entries for the search; null until a library has been loaded.
	 */
	private var books: List<BookLibraryEntry>? = null

	private var searchView: SearchView? = null

	private var helper: BookListFragmentHelper? = null

	/**
	 * One-shot request set through setShowKeyboardOnResume and cleared after onResume uses it.
	 */
	private var showKeyboardOnResume = false

	//-------------------------------------------------------------------------------------------------
	// region properties
	//-------------------------------------------------------------------------------------------------

	private val bookListName
		get() = arguments?.getString("booklistname", null)

	private val onlyBooksAndAudiobooksInBookSearch
		get() = resources.getBoolean(R.bool.booklibraryui_only_books_and_audiobooks_in_all_books)

	private val onlyBooksAndAudiobooksInTopLevelSearch
		get() = resources.getBoolean(R.bool.booklibraryui_only_books_and_audiobooks_in_top_level_search)

	private val title
		get() = arguments?.getString("title", null)

	/**
	 * Arguments are null for a top-level fragment, so this reads false there.
	 */
	private val isBookSearch
		get() = arguments?.getBoolean("isbooksearch", false) ?: false

	private val isMusicSearch
		get() = arguments?.getBoolean("ismusicsearch", false) ?: false

	//-------------------------------------------------------------------------------------------------

	private fun updateBookList() {
		val query = searchView?.query
		// Nothing is shown until a library has supplied entries.
		var entries = books ?: return

		if (!query.isNullOrEmpty()) {
			// Splits on single spaces and drops the blank pieces, so "red  fox" gives ["red",
			// "fox"], and all of them go to containsSearchTerms.
			val terms = query.split(" ").filterNot { it.isBlank() }
			entries = entries.filter { it.remoteBook.containsSearchTerms(terms) }
		}

		// Before onCreateView has run, searchView is null, so the whole unfiltered list is passed
		// on.
		helper?.onBookListShouldUpdate(BookListFragmentHelper.bookListFilteredBooks(entries))
	}

	//-------------------------------------------------------------------------------------------------
	// region fragment
	//-------------------------------------------------------------------------------------------------

	override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
		// A named book list that can't be found falls back to the other sources
		books = bookListName?.let { bookLibrary.bookList(it) } ?: when {
			// When the resource flag is set, only entries whose extraMetadata says isPodcast is
			// false are kept; entries with null extraMetadata are left out too, because null ==
			// false is false.
			isBookSearch -> {
				bookLibrary.entriesByMediaKind(MediaKind.BOOK)
					.filter { if (onlyBooksAndAudiobooksInBookSearch) it.remoteBook.extraMetadata?.isPodcast == false else true }
			}
			isMusicSearch -> {
				bookLibrary.entriesByMediaKind(MediaKind.ALBUM)
			}
			else -> {
				// Same podcast exclusion as the book search, controlled by the top-level search
				// flag.
				bookLibrary.allEntries
					.filter { if (onlyBooksAndAudiobooksInTopLevelSearch) it.remoteBook.extraMetadata?.isPodcast == false else true }
			}
		}

		updateBookList()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// If there is no context, helper stays null and no library is loaded, so every helper call
		// after this does nothing.
		context?.let {
			helper = BookListFragmentHelper(it, BookCoverOverlayProvider.Type.SEARCH_LIST_ITEM)
			BookLibraryHolder.bookLibrary?.let(::onBookLibraryUpdated)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.booklibraryui_fragment_search, container, false)
		val segmentControl = view.findViewById<RadioGroup>(R.id.fragmentSearchBookType)

		// Titled fragments get only Filter.ALL, while the top-level search offers the full filter
		// set.
		helper?.setupView(
			bookListView = view.findViewById(R.id.bookListView),
			segmentedControl = segmentControl,
			filters = if (title != null) listOf(Filter.ALL) else BookListFragmentHelper.bookListFilters
		)

		searchView = configureSearchView(view)

		return view
	}

	override fun onDestroy() {
		searchView?.clearFocus()
		super.onDestroy()
	}

	override fun onDestroyView() {
		// The helper lives from onCreate onward and can outlast a single view, so only its
		// view-bound parts are released here.
		helper?.onDestroy()
		searchView = null
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()
		if (showKeyboardOnResume) {
			searchView?.run {
				// Setting iconified to true and then false makes the expand path run even when the
				// field is already expanded, which focuses it and brings up the keyboard.
				isIconified = true
				isIconified = false
			}
			showKeyboardOnResume = false
		}
	}

	//-------------------------------------------------------------------------------------------------
	// endregion
	//-------------------------------------------------------------------------------------------------

	private fun configureSearchView (rootView: View): SearchView {
		val searchView = rootView.findViewById<SearchView>(R.id.fragmentSearchSearchView)

		customizeSearchView(searchView)

		// Every keystroke filters the list again, so results follow the text as it is typed.
		rootView.findViewById<SearchView>(R.id.fragmentSearchSearchView).setOnQueryTextListener(
			object : SearchView.OnQueryTextListener {
				override fun onQueryTextSubmit(query: String?): Boolean {
					updateBookList()

					// Submitting takes focus away from the field, since the list already matches
					// the query.
					rootView.findViewById<SearchView>(R.id.fragmentSearchSearchView).clearFocus()

					return true
				}

				override fun onQueryTextChange(newText: String?): Boolean {
					updateBookList()

					return true
				}
			})

		return rootView.findViewById(R.id.fragmentSearchSearchView)
	}

	private fun customizeSearchView (searchView: SearchView) {
		val searchTextView = searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
		// If the custom font can't be loaded, the default typeface is used instead of failing.
		searchTextView.typeface = try {
			ResourcesCompat.getFont(layoutInflater.context, R.font.booklibraryui_search_view)
		} catch (e: Exception) {
			Typeface.DEFAULT
		}
	}

	// endregion
	//-------------------------------------------------------------------------------------------------
	// region action bar updating fragment
	//-------------------------------------------------------------------------------------------------

	override val actionBarTitle
		get() = title

	/**
	 * Only the untitled top-level search is tied to the navigation search item.
	 */
	override val actionBarId
		get() = if (title != null) null else R.id.booklibraryui_navigation_search

	override val isActionBarHidden: Boolean
		get() = resources.getBoolean(R.bool.booklibraryui_hide_search_top_bar)

	// endregion
	//-------------------------------------------------------------------------------------------------
	// region static methods
	//-------------------------------------------------------------------------------------------------

	companion object {

		// Passing a null list name makes onBookLibraryUpdated fall through to the all-entries
		// branch.
		fun allEntriesSearchFragment(title: String): SearchFragment {
			return bookListSearchFragment(null, title)
		}

		fun bookListSearchFragment(bookListName: String?, title: String): SearchFragment {
			val fragment = SearchFragment()
			val bundle = Bundle()
			if (bookListName != null) {
				bundle.putString("booklistname", bookListName)
			}
			bundle.putString("title", title)
			fragment.arguments = bundle
			return fragment
		}

		fun bookSearchFragment(title: String): SearchFragment {
			val fragment = SearchFragment()
			val bundle = Bundle()
			bundle.putBoolean("isbooksearch", true)
			bundle.putString("title", title)
			fragment.arguments = bundle
			return fragment
		}

		fun musicSearchFragment(title: String): SearchFragment {
			val fragment = SearchFragment()
			val bundle = Bundle()
			bundle.putBoolean("ismusicsearch", true)
			bundle.putString("title", title)
			fragment.arguments = bundle
			return fragment
		}

		// With no arguments the title is null and both flags are false, so this fragment searches
		// all entries, shows the full filter set and uses the navigation action bar id.
		fun topLevelFragment(): SearchFragment {
			return SearchFragment()
		}
	}

	internal fun setShowKeyboardOnResume() {
		showKeyboardOnResume = true
	}

	// endregion
	//-------------------------------------------------------------------------------------------------
}
