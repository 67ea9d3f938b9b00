/*
 * Shows a list of library books in a RecyclerView and hands each row to BookListItemHelper along
 * with any reading positions known for that book. When the progress overlay is enabled and a
 * delete delegate is given, setBooks moves position-listener registrations from the old list to
 * the new one. It also requests current positions and stores them in two maps keyed by guid, and
 * later per-book updates patch those maps and refresh one row. Size changes from the
 * BookListItemWidthCalculator trigger a full rebind, and onDestroy releases the calculator and
 * unregisters the listeners.
 */
package fi.selbenix.booklibraryui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fi.selbenix.audiobooks.Position
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.booklibraryui.BookListItemHelper
import fi.selbenix.booklibraryui.BookListItemWidthCalculator
import fi.selbenix.booklibraryui.Provider
import fi.selbenix.booklibraryui.R
import fi.selbenix.booklibraryui.controllers.PositionUpdate
import fi.selbenix.books.PositionMarker
import fi.selbenix.common.Guid

class BookListAdapter(
  private val layoutInflater: LayoutInflater,
  private val itemWidthCalculator: BookListItemWidthCalculator,
  private val listType: BookCoverOverlayProvider.Type,
  private val deleteDelegate: DeleteDelegate? = null,
  private val shouldCalculateMaxHeightForUnifiedCoverContainerHeight: Boolean = false,
  private val iconAndTextColor: Int? = null,
  private val selectionListener: (BookLibraryEntry) -> Unit,
) : RecyclerView.Adapter<BookLibraryListViewHolder>() {
  /**
   * These callbacks are handed to BookListItemHelper; the adapter itself calls none of them.
   */
  interface DeleteDelegate {
    fun onDidLongPressItem(guid: Guid)
    fun onDidSelectItem(guid: Guid)
    fun isInDeleteMode(): Boolean
    fun isItemSelected(guid: Guid): Boolean
  }

  enum class ListType {
    VERTICAL,
    HORIZONTAL
  }

  private val progressOverlayEnabled = layoutInflater.context.resources.getBoolean(R.bool.booklibraryui_progress_overlay_enabled)

  private var books: List<BookLibraryEntry>? = null
  /**
   * These stay null until the first requestUpdate reply arrives, so earlier updates are dropped
   * and rows bind with null positions.
   */
  private var epubPositions: MutableMap<Guid, PositionMarker>? = null
  private var audiobookPositions: MutableMap<Guid, Position>? = null

  /**
   * A null marker or position removes the stored entry, and the row is refreshed only if its guid
   * is in the current list.
   */
  private val bookPositionListener = PositionUpdate(false) { guid, positionMarker, position ->
    if (positionMarker != null) epubPositions?.put(guid, positionMarker) else epubPositions?.remove(guid)
    if (position != null) audiobookPositions?.put(guid, position) else audiobookPositions?.remove(guid)
    books?.indexOfFirst { it.guid == guid }?.takeIf { it >= 0 }?.let { notifyItemChanged(it) }
  }

  // Positions are only tracked when the progress overlay is enabled and a delete delegate is set
  private val showProgressOverlay = progressOverlayEnabled && deleteDelegate != null

  /**
   * When null, no positions are registered or requested, and onDestroy only tears down the width
   * calculator.
   */
  private val bookPositions = if (showProgressOverlay) {
    Provider.bookPositions
  } else {
    null
  }
  private val bookListItemHelper =
    BookListItemHelper(layoutInflater.context, itemWidthCalculator, listType, deleteDelegate, showProgressOverlay, selectionListener)

  init {
    // Item ids come from guid hash codes, so RecyclerView can keep rows matched across full
    // rebinds.
    setHasStableIds(true)
    // Replaces any listener previously set on the calculator.
    itemWidthCalculator.listener = object : BookListItemWidthCalculator.Listener {
      override fun onItemSizeChanged() {
        notifyDataSetChanged()
      }
    }
  }

  override fun getItemCount(): Int {
    return books?.size ?: 0
  }

  override fun getItemId(position: Int): Long {
    // Falls back to -1 when no list is set.
    return books?.get(position)?.guid?.hashCode()?.toLong() ?: -1L
  }

  fun onDestroy() {
    itemWidthCalculator.onDestroy()
    // Unregisters against the current list, so this must run while that list is still held.
    bookPositions?.get {
      books?.forEach { entry ->
        it.unregister(entry.guid, bookPositionListener)
      }
    }
  }

  /**
   * Example: covers of 100x150 and 100x200 give ratios 1.5 and 2.0, so with itemWidth 300 the
   * unified height becomes 600. If no ratio is positive, the previous height is left unchanged.
   */
  private fun setUnifiedMaxItemHeightIfNeeded(books: List<BookLibraryEntry>?) {
    if (books == null) return
    if (!shouldCalculateMaxHeightForUnifiedCoverContainerHeight) return

    var maxHeightRatio = -1f
    books.forEach { bookLibraryEntry ->
      with(bookLibraryEntry.remoteBook) {
        val heightRatio = coverHeight.toFloat() / coverWidth.toFloat()
        if (heightRatio > maxHeightRatio) {
          maxHeightRatio = heightRatio
        }
      }
    }

    if (maxHeightRatio > 0) {
      val maxHeight = itemWidthCalculator.itemWidth * maxHeightRatio
      bookListItemHelper.unifiedMaxItemHeight = maxHeight.toInt()
    }
  }

  /**
   * Unregistration uses the old list and registration uses the new one; the reply to requestUpdate
   * replaces both maps wholesale and rebinds every row.
   */
  private fun updateBookPositions(currentBooks: List<BookLibraryEntry>?, incomingBooks: List<BookLibraryEntry>?) {
    bookPositions?.get { provider ->
      currentBooks?.forEach { entry ->
        provider.unregister(entry.guid, bookPositionListener)
      }

      incomingBooks?.forEach {
        provider.register(it.guid, bookPositionListener)
      }

      incomingBooks?.let { bookLibraryEntries ->
        val guids = bookLibraryEntries.map { entry ->
          entry.guid
        }

        provider.requestUpdate(guids) { epubPositionData, audiobookPositionData ->
          epubPositions = if (epubPositionData is MutableMap<Guid, PositionMarker>) epubPositionData else epubPositionData.toMutableMap()
          audiobookPositions = if (audiobookPositionData is MutableMap<Guid, Position>) audiobookPositionData else audiobookPositionData.toMutableMap()
          notifyDataSetChanged()
        }
      }
    }
  }

  fun setBooks(books: List<BookLibraryEntry>?) {
    // Must come before the assignment, because it needs the previous list to unregister its
    // listeners.
    updateBookPositions(this.books, books)
    this.books = books

    // Runs after the list is stored but before the rebind, so rows bind with the new height.
    setUnifiedMaxItemHeightIfNeeded(books)
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: BookLibraryListViewHolder, position: Int) {
    // Binds nothing when no list is set.
    val book = books?.get(position) ?: return
    bookListItemHelper.updateView(holder, book, epubPositions?.get(book.guid), audiobookPositions?.get(book.guid), iconAndTextColor)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookLibraryListViewHolder {
    val view = layoutInflater.inflate(R.layout.booklibraryui_book_list_item, parent, false)
    return BookLibraryListViewHolder(view)
  }
}
