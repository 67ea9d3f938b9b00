/*
 * Shows the library as a filtered book list, with an optional edit mode for selecting and deleting
 * entries and a placeholder when nothing is listed. The fragment builds a BookListFragmentHelper
 * in onCreate, gives it the list view and filter controls in onCreateView, and receives selection
 * and delete callbacks back through the DeleteDelegate interface. Each library update is stored,
 * run through the filter controller, and the result both feeds the helper and decides between list
 * and placeholder. A UUID handed to the helper's setup survives recreation through the saved state
 * bundle.
 */
package fi.selbenix.booklibraryui.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.BookLibraryHolder
import fi.selbenix.booklibraryui.BookListFragmentHelper
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.controllers.Filter
import fi.selbenix.booklibraryui.controllers.LibraryFilterController
import fi.selbenix.booklibraryui.readinglist.ReadingListController
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.promise.ProviderSingleWrapper

import java.util.UUID

class LibraryFragment : ActionBarUpdatingFragment(), BookListFragmentHelper.DeleteDelegate {
    /**
     * Both controllers are reached only asynchronously through get callbacks, so code inside those
     * callbacks may run after the fragment's state has changed.
     */
    private val readingListController: ProviderSingleWrapper<ReadingListController?> = Provider.readingListController
    private val filterController: ProviderSingleWrapper<LibraryFilterController?> = Provider.libraryFilterController
    private var helper: BookListFragmentHelper? = null
    private var library: BookLibrary? = null
    private var filterUuid: UUID? = null
    private var deleteButtonContainer: View? = null
    private var topBarDeleteButton: TextView? = null
    /**
     * Entries of the ALL filter from the latest filter result. It stays null until the first
     * result arrives, and checkIfListIsEmpty treats null as empty.
     */
    private var books: List<BookLibraryEntry>? = null

    override val actionBarId: Int? = R.id.booklibraryui_navigation_library

    override val actionBarTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context? = context
        // Without a context the helper is never created, so every later helper?. call in this
        // class does nothing.
        if (context == null) {
            return
        }

        // The fragment registers itself as delete delegate only when the edit-mode boolean
        // resource is true; otherwise the helper receives null.
        val deleteDelegate: BookListFragmentHelper.DeleteDelegate? = if (resources.getBoolean(R.bool.booklibraryui_library_edit_mode_enabled)) {
            this
        } else {
            null
        }
        // The trailing lambda gives the helper a way to ask this fragment to re-check the empty
        // state.
        helper = BookListFragmentHelper(context, BookCoverOverlayProvider.Type.LIBRARY_LIST_ITEM, deleteDelegate) {
            checkIfListIsEmpty()
        }

        // A recreated fragment reuses the saved UUID so the helper is set up with the same value;
        // the as? cast yields null if the stored value is not a UUID.
        filterUuid = if (savedInstanceState != null && savedInstanceState.containsKey("filteruuid")) {
            savedInstanceState.getSerializable("filteruuid") as? UUID
        } else {
            UUID.randomUUID()
        }

        // This can run before any view exists; checkIfListIsEmpty then returns early because view
        // is null.
        BookLibraryHolder.bookLibrary?.also {
            onBookLibraryUpdated(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.booklibraryui_fragment_library, container, false)
        val filterRadioButtons = view.findViewById<RadioGroup>(R.id.fragmentLibraryBookType)
        val mediaPickerView = view.findViewById<View>(R.id.booklibraryui_media_filter_picker_item)
        configureEditModeContainer(view)
        // setupView must come before setFilter so the helper has the list and filter controls to
        // act on.
        helper?.setupView(view.findViewById(R.id.bookListView), filterRadioButtons, getFilters(), mediaPickerView, filterUuid)

        helper?.setFilter()
        view.findViewById<Button>(R.id.booklibraryuiLibraryEmptyButton).setOnClickListener {
            readingListController.get { controller ->
                controller?.onEmptyListPlaceholderButtonClicked()
            }
        }
        return view
    }

    private fun configureEditModeContainer(view: View) {
        deleteButtonContainer = view.findViewById<ConstraintLayout>(R.id.booklibraryui_edit_mode_button_container)
        deleteButtonContainer?.run {
            findViewById<Button>(R.id.booklibraryui_edit_mode_select_all_button)?.setOnClickListener {
                helper?.didPressSelectAllButton()
            }

            findViewById<Button>(R.id.booklibraryui_edit_mode_delete_button)?.setOnClickListener {
                onDidPressDeleteButton()
            }
        }
    }

    /**
     * Falls back to ALL, AUDIOBOOKS and DOWNLOADED when there is no UI configuration or it has no
     * library filters.
     */
    internal fun getFilters(): List<Filter> = BookLibraryController.getUiConfiguration()?.libraryFilters ?: listOf(Filter.ALL, Filter.AUDIOBOOKS, Filter.DOWNLOADED)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topBarDeleteButton = view.findViewById(R.id.booklibraryui_action_bar_delete_mode_button)
        topBarDeleteButton?.setOnClickListener {
            helper?.also {
                // One button both enters and leaves delete mode by flipping the helper's flag.
                it.inDeleteMode = !it.inDeleteMode
            }
        }
    }

    private fun onDidPressDeleteButton() {
        val activity: Activity = activity ?: return
        val helper = this.helper ?: return
        // The count is read once, when the dialog is built, so the message reflects the selection
        // at that moment; with 3 selected the plural resource gets quantity 3 and argument 3.
        val count: Int = helper.selectedItemCount
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.booklibraryui_delete_books_alert_title))
            .setMessage(activity.resources.getQuantityString(R.plurals.booklibraryui_delete_books_alert_message, count, count))
            .setPositiveButton(activity.getString(R.string.booklibraryui_delete_books_alert_delete)) { _, _ ->
                this.helper?.didPressDeleteButton()
            }
            .setNegativeButton(activity.getString(R.string.booklibraryui_delete_books_alert_cancel)) { _, _ -> }

        builder.create().show()
    }

    /**
     * Sets the delete button's plural title and enables it only for a positive count: 0 gives a
     * disabled button, 2 gives the plural form for 2 and an enabled button.
     */
    private fun updateEditModeButtons(selectedItemCount: Int) {
        deleteButtonContainer?.findViewById<Button>(R.id.booklibraryui_edit_mode_delete_button)?.also {
            val deleteButtonTitle = resources.getQuantityString(R.plurals.booklibraryui_delete_books, selectedItemCount, selectedItemCount)
            it.text = deleteButtonTitle
        }
        deleteButtonContainer?.findViewById<Button>(R.id.booklibraryui_edit_mode_delete_button)?.also {
            it.isEnabled = selectedItemCount > 0
        }
    }

    override fun onDidEnterDeleteMode() {
        Log.debug { "" }
        topBarDeleteButton?.text = getString(R.string.booklibraryui_done)
        // Refreshes the buttons on entry using the current selection, or 0 when there is no
        // helper.
        updateEditModeButtons(helper?.selectedItemCount ?: 0)
        deleteButtonContainer?.visibility = View.VISIBLE
    }

    override fun onDidExitDeleteMode() {
        Log.debug { "" }
        topBarDeleteButton?.text = getString(R.string.booklibraryui_edit)
        deleteButtonContainer?.visibility = View.GONE
    }

    override fun onDidUpdateSelection(selectedItemCount: Int) {
        Log.debug { "selected item count: $selectedItemCount" }
        updateEditModeButtons(selectedItemCount)
    }

    override fun onDeleteItems(guids: List<Guid>) {
        Log.debug { "Count of items to delete: ${guids.size}" }
        // Removal goes through the reading list controller; delete mode is then switched off
        // straight away, without waiting for that callback.
        readingListController.get {
            it.removeFromReadingList(guids)
        }
        helper?.inDeleteMode = false
    }

    override fun onResume() {
        super.onResume()
        // Re-filters the last stored library so the list is current when the fragment returns to
        // the foreground.
        library?.also {
            updateBookList(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        filterUuid?.also {
            outState.putSerializable("filteruuid", it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        helper?.onDestroy()
        // View references are cleared so the destroyed view hierarchy is not held between
        // onDestroyView and a new onCreateView.
        deleteButtonContainer = null
        topBarDeleteButton = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        helper?.onDestroy()
        super.onDestroy()
    }

    override fun onBookLibraryUpdated(bookLibrary: BookLibrary) {
        // Kept so onResume can re-run the filtering without a new update.
        this.library = bookLibrary
        updateBookList(bookLibrary)
    }

    private fun updateBookList(library: BookLibrary) {
        filterController.get { controller ->
            val future = controller.apply(getFilters(), library)

            future.subscribe { lists ->
                helper?.onBookListShouldUpdate(lists)
                // books comes only from the ALL pair; if the configured filters omit ALL, books
                // becomes null and the list counts as empty except in the DOWNLOADED case below.
                this.books = lists.firstOrNull { (filter) -> filter == Filter.ALL }?.second
                checkIfListIsEmpty()
            }
        }
    }

    // Shows the reading list's placeholder when there is nothing to list.
    internal fun checkIfListIsEmpty() {
        // Returns early when no view exists yet or it has already been destroyed.
        val root = view ?: return
        val filter: Filter? = helper?.currentFilter
        when {
            // The list shows when ALL has entries, or when DOWNLOADED is the current filter and
            // the helper has downloaded items; for example, an empty ALL list with DOWNLOADED
            // selected and 2 downloaded books still shows the list.
            books?.isNotEmpty() == true || (filter == Filter.DOWNLOADED  && helper?.listForFilter(Filter.DOWNLOADED)?.isNotEmpty() == true)  -> {
                root.findViewById<RecyclerView>(R.id.bookListView).visibility = View.VISIBLE
                root.findViewById<LinearLayout>(R.id.booklibraryuiLibraryEmptyContainer).visibility = View.INVISIBLE
            }
            else -> {
                // The list is hidden immediately, while the placeholder is filled in later from
                // the controller callback.
                root.findViewById<RecyclerView>(R.id.bookListView).visibility = View.INVISIBLE
                readingListController.get { controller ->
                    val strings = controller.emptyListPlaceholder()
                    // A null placeholder hides the empty container as well, leaving both the list
                    // and the placeholder hidden.
                    if (strings !== null) {
                        root.findViewById<LinearLayout>(R.id.booklibraryuiLibraryEmptyContainer)?.visibility = View.VISIBLE
                        root.findViewById<TextView>(R.id.booklibraryuiLibraryEmptyDescription).text = strings.description
                        // The button shows only when a title is given; INVISIBLE rather than GONE
                        // keeps its space in the layout.
                        strings.buttonTitle?.also { buttonTitle ->
                            val button: Button = root.findViewById(R.id.booklibraryuiLibraryEmptyButton)
                            button.visibility = View.VISIBLE
                            button.text = buttonTitle
                        } ?: run {
                            root.findViewById<Button>(R.id.booklibraryuiLibraryEmptyButton).visibility = View.INVISIBLE
                        }
                    } else {
                        root.findViewById<LinearLayout>(R.id.booklibraryuiLibraryEmptyContainer).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }
}
