/*
 * Shows the books of one podcast, given as a title and a list of GUIDs in the fragment arguments,
 * as a grid with a radio-group filter for all books or audiobooks only. onCreate reads the
 * arguments, onCreateView builds the grid, adapter and filter controller, and onBookLibraryUpdated
 * turns the GUIDs into library entries. The filter choice is kept in currentFilter, and every
 * filter change or library update sends the matching list to the adapter through setBookType and
 * setBooks. Tapping a book opens its details fragment in the current tab.
 */
package fi.selbenix.booklibraryui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.recyclerview.widget.RecyclerView

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.BookListFragmentHelper
import fi.selbenix.booklibraryui.BookListItemWidthCalculator
import fi.selbenix.booklibraryui.DynamicColumnsGridLayoutManager
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.adapters.BookListAdapter
import fi.selbenix.booklibraryui.controllers.Filter
import fi.selbenix.booklibraryui.controllers.FilterRadioGroupSelectorController
import fi.selbenix.booklibraryui.controllers.FilterSelector
import fi.selbenix.common.Guid
import fi.selbenix.common.Log

class PodcastListFragment: ActionBarUpdatingFragment(), FilterSelector.SelectionListener {

	private var podcastTitle: String? = null
	/**
	 * Parsed from the string list in the arguments; null when the fragment was created without
	 * that argument.
	 */
	private var bookGuids: List<Guid>? = null
	/**
	 * GUIDs the library can't resolve are dropped, so this list can be shorter than bookGuids.
	 */
	private var books: List<BookLibraryEntry>? = null
	private var audiobooks: List<BookLibraryEntry>? = null

	/**
	 * Null until the user picks a filter or the list turns out to hold a single media type;
	 * setBookType treats null as Filter.ALL.
	 */
	private var currentFilter: Filter? = null

	private var listView: RecyclerView? = null
	private var listViewManager: RecyclerView.LayoutManager? = null
	private var listViewAdapter: BookListAdapter? = null

	private var bookTypeSelectorController: FilterRadioGroupSelectorController? = null

	private var segmentedControl: RadioGroup? = null

	//-------------------------------------------------------------------------------------------------

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		podcastTitle = arguments?.getString(PODCAST_TITLE_KEY)
		// Strings that Guid.newGuid turns into null are skipped rather than failing the whole
		// list.
		bookGuids = arguments?.getStringArrayList(BOOK_GUIDS_KEY)?.mapNotNull { Guid.newGuid(it) }
	}

	//-------------------------------------------------------------------------------------------------

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val rootView = inflater.inflate(R.layout.booklibraryui_fragment_book_list, container, false)

		val recyclerView = rootView.findViewById<RecyclerView>(R.id.bookListView)
		// The width calculator measures this recycler view, and its padded item width caps the
		// column width, so the grid manager works out how many columns fit.
		val itemWidthCalculator = BookListItemWidthCalculator(recyclerView, BookListAdapter.ListType.VERTICAL)
		val layoutManager = DynamicColumnsGridLayoutManager(requireContext())
		layoutManager.maxColumnWidth = itemWidthCalculator.itemWidthWithPadding
		listViewManager = layoutManager

		listViewAdapter = BookListAdapter(LayoutInflater.from(context), itemWidthCalculator, BookCoverOverlayProvider.Type.PODCAST_LIST_ITEM) {
			onBookSelected(it)
		}

		// This finds the same view as recyclerView above.
		listView = rootView.findViewById<RecyclerView>(R.id.bookListView).also {
			it.layoutManager = listViewManager
			it.adapter = listViewAdapter
		}

		val segmentedControlView = rootView.findViewById<RadioGroup>(R.id.fragmentLibraryBookType)
		bookTypeSelectorController = FilterRadioGroupSelectorController(segmentedControlView, this, BookListFragmentHelper.bookListFilters)
		segmentedControl = segmentedControlView

		// If the library is already loaded the list is filled right away; otherwise it stays empty
		// until onBookLibraryUpdated is called.
		BookLibraryHolder.bookLibrary?.let(::onBookLibraryUpdated)

		return rootView
	}

	//-------------------------------------------------------------------------------------------------

	override fun onDestroyView() {
		super.onDestroyView()
	}

	//-------------------------------------------------------------------------------------------------

	private fun onBookSelected(book: BookLibraryEntry) {
		Log.debug { "$book" }
		BookLibraryController.openFragmentInCurrentTab(BookDetailsFragment.createBookDetailsFragment(book))
	}

	//-------------------------------------------------------------------------------------------------

	override val actionBarTitle: String?
		get() = podcastTitle

	//-------------------------------------------------------------------------------------------------

	override val actionBarId: Int? = null

	//-------------------------------------------------------------------------------------------------

	override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
		books = bookGuids?.mapNotNull { bookLibrary.book(it) }
		audiobooks = books?.filter { it.remoteBook.hasAudiobook }

		// all() is true for an empty list, so a podcast with no resolved books also hides the
		// selector; if bookGuids is null both flags are false and the selector stays visible.
		val audiobooksOnly = books?.all { it.remoteBook.hasAudio && !it.remoteBook.hasEpub } ?: false
		val ebooksOnly = books?.all { it.remoteBook.hasEpub && !it.remoteBook.hasAudio } ?: false

		if (audiobooksOnly || ebooksOnly) {
			segmentedControl?.visibility = View.GONE
			// With a single media type the filter is pinned to ALL, because the hidden selector
			// can no longer change it.
			currentFilter = Filter.ALL
		} else {
			segmentedControl?.visibility = View.VISIBLE
		}

		// On the first update currentFilter is still null, so ALL is shown.
		setBookType(currentFilter ?: Filter.ALL)
	}

	//-------------------------------------------------------------------------------------------------

	private fun setBookType(showBookType: Filter) {
		val bookList = when (showBookType) {
			Filter.ALL -> books
			Filter.AUDIOBOOKS -> audiobooks
			else -> null
		}
		setBooks(bookList)
	}

	private fun setBooks(bookList: List<BookLibraryEntry>?) {
		listViewAdapter?.setBooks(bookList)
		// Jumps back to the top each time the list is swapped so the new results start at the
		// first item.
		listViewManager?.scrollToPosition(0)
	}

	//-------------------------------------------------------------------------------------------------

	override fun onSelectionDidChange(filter: Filter) {
		Log.debug { "$filter" }
		// Stored so that a later library update keeps showing the same filter.
		currentFilter = filter
		setBookType(filter)
	}

	//-------------------------------------------------------------------------------------------------

	companion object {
		private const val PODCAST_TITLE_KEY = "podcasttitle"
		private const val BOOK_GUIDS_KEY = "bookguids"

		fun createBookListFragment(
			title: String,
			guids: List<Guid>,
		): PodcastListFragment {
			val bundle = Bundle()
			bundle.putString(PODCAST_TITLE_KEY, title)
			// GUIDs are stored as strings because the bundle holds only a string list; onCreate
			// parses them back.
			bundle.putStringArrayList(BOOK_GUIDS_KEY, ArrayList(guids.map { it.toString() }))
			return PodcastListFragment().apply {
				arguments = bundle
			}
		}
	}

	//-------------------------------------------------------------------------------------------------
}
