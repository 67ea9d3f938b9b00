/*
 * Binds one library entry into a list item view. It sizes the cover from the width supplied by
 * BookListItemWidthCalculator and the cover's stored dimensions, then loads the cover at that
 * final size. It also fills in the title and author, the read and listen buttons, the selection
 * overlay, click handling, tint colors, the cover overlay, the progress overlay and the rating.
 * Vertical lists fix the width and derive the height, while other lists may fix the height to the
 * small dimension instead. The caller sets unifiedMaxItemHeight, and it must be set before
 * updateView because it changes how horizontal portrait covers and the cover container are sized.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import fi.selbenix.audiobooks.Position
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.adapters.BookLibraryListViewHolder
import fi.selbenix.booklibraryui.adapters.BookListAdapter
import fi.selbenix.booklibraryui.extensions.setTintColorFromInt
import fi.selbenix.booklibraryui.imageloading.CoverImageLoading
import fi.selbenix.booklibraryui.ratings.RatingViewHelper
import fi.selbenix.books.PositionMarker

internal class BookListItemHelper(
    context: Context,
    private val itemWidthCalculator: BookListItemWidthCalculator,
    private val listType: BookCoverOverlayProvider.Type,
    private val deleteDelegate: BookListAdapter.DeleteDelegate? = null,
    progressOverlayEnabled: Boolean = false,
    private val selectionListener: (BookLibraryEntry) -> Unit
) {
    private val coverImageHeightBig: Int = context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_height_big)
    private val coverImageHeightSmall: Int = context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_height_small)
    /**
     * When true, portrait covers get a fixed height instead of one derived from their aspect
     * ratio.
     */
    private val fillCoverImages: Boolean = context.resources.getBoolean(R.bool.booklibraryui_fill_book_list_cover_images)
    /**
     * Only horizontal lists can use a unified cover container height; every other list type
     * ignores the resource.
     */
    private val useUnifiedCoverContainerHeight: Boolean = when (itemWidthCalculator.listType) {
        BookListAdapter.ListType.HORIZONTAL -> context.resources.getBoolean(R.bool.booklibraryui_use_horizontal_book_list_unified_cover_container_height)
        else -> false
    }
    private val defaultMaxCoverImageHeight: Int = when (itemWidthCalculator.listType) {
        BookListAdapter.ListType.VERTICAL -> coverImageHeightBig
        else -> coverImageHeightSmall
    }

    private val ratingsProvider = Provider.ratingsProvider
    private val readBooksListStore = Provider.readBooksListStore

    /**
     * Null when the overlay is disabled, which turns the progress update in updateView into a
     * no-op.
     */
    private val bookProgressOverlay = if (progressOverlayEnabled) BookProgressOverlay(context) else null

    /**
     * When non-null, portrait covers in non-vertical lists scale to the item width instead of the
     * small height, and it sets the container height when useUnifiedCoverContainerHeight is on.
     */
    var unifiedMaxItemHeight: Int? = null

    /**
     * Each call reassigns the click listener, so a recycled holder never keeps the previous
     * entry's handler; the positions feed only the progress overlay.
     */
    fun updateView(holder: BookLibraryListViewHolder, libraryEntry: BookLibraryEntry, epubPosition: PositionMarker? = null, audiobookPosition: Position? = null, iconAndTextColor: Int? = null) {
        val remoteBook = libraryEntry.remoteBook
        val coverImageView = holder.view.findViewById<ImageView>(R.id.bookListItemCover)

        val coverImageLayoutParams = coverImageView.layoutParams
        // Starts at the calculator's current item width, and the whole item view takes that width.
        var coverImageWidth = itemWidthCalculator.itemWidth
        var coverImageHeight: Int
        holder.view.layoutParams.width = coverImageWidth

        // Scales the cover to the item width, keeping its aspect ratio
        val updateLayoutUsingCoverHeight = {
            val widthFraction = coverImageWidth.toFloat() / remoteBook.coverWidth
            coverImageLayoutParams.width = coverImageWidth
            coverImageLayoutParams.height = (remoteBook.coverHeight * widthFraction).toInt()
        }

        // For a vertical list and a portrait cover without fill, width 300 and cover 400x800 give
        // a fraction of 0.75 and a height of 600. Landscape and square covers scale by width, so a
        // 600x400 cover gives a height of 200.
        if (itemWidthCalculator.listType == BookListAdapter.ListType.VERTICAL) {
            if (remoteBook.coverHeight > remoteBook.coverWidth) {
                coverImageHeight = if (fillCoverImages) {
                    coverImageHeightBig
                } else {
                    (remoteBook.coverHeight * (coverImageWidth.toFloat() / remoteBook.coverWidth)).toInt()
                }

                coverImageLayoutParams.height = coverImageHeight
            } else {
                updateLayoutUsingCoverHeight()
            }

            // Reads the height back from the params so the loader gets the height that either
            // branch applied.
            coverImageHeight = coverImageLayoutParams.height
        } else {
            if (remoteBook.coverHeight > remoteBook.coverWidth) {
                // Without a unified height, the cover is pinned to the small height, and without
                // fill its width shrinks to keep the aspect ratio: small height 200 and cover
                // 400x800 give a width of 100.
                unifiedMaxItemHeight?.let {
                    val widthFraction = coverImageWidth.toFloat() / remoteBook.coverWidth
                    coverImageLayoutParams.width = coverImageWidth
                    coverImageLayoutParams.height = (remoteBook.coverHeight * widthFraction).toInt()
                } ?: run {
                    if (!fillCoverImages) {
                        val heightFraction = coverImageHeightSmall.toFloat() / remoteBook.coverHeight
                        coverImageWidth = (remoteBook.coverWidth * heightFraction).toInt()
                    }
                    coverImageLayoutParams.width = coverImageWidth
                    coverImageLayoutParams.height = coverImageHeightSmall
                }
            } else {
                updateLayoutUsingCoverHeight()
            }

            // The width may differ from the item width here, so both values are read back before
            // loading.
            coverImageWidth = coverImageLayoutParams.width
            coverImageHeight = coverImageLayoutParams.height
        }

        CoverImageLoading.loadCover(remoteBook.coverUrl, holder.view.findViewById<ImageView>(R.id.bookListItemCover), coverImageWidth, coverImageHeight)
        holder.view.findViewById<TextView>(R.id.bookListItemTitle).text = remoteBook.title
        holder.view.findViewById<TextView>(R.id.bookListItemAuthor).text = remoteBook.authorOrArtist
        setBookListItemButtonStates(libraryEntry, holder.view)

        // The overlay is shown only when a delete delegate exists and reports this guid as
        // selected.
        holder.view.findViewById<View>(R.id.booklibraryuiBookListItemCoverSelectedOverlay).visibility =
                if (deleteDelegate?.isItemSelected(libraryEntry.guid) == true)
                    View.VISIBLE
                else
                    View.GONE

        // In delete mode a tap toggles selection through the delegate instead of opening the
        // entry.
        holder.view.setOnClickListener {
            when {
                (deleteDelegate?.isInDeleteMode() == true) -> deleteDelegate?.onDidSelectItem(libraryEntry.guid)
                else -> selectionListener(libraryEntry)
            }
        }

        if (deleteDelegate != null) {
            // Returning true consumes the long press, so no click follows it.
            holder.view.setOnLongClickListener {
                deleteDelegate.onDidLongPressItem(libraryEntry.guid)
                true
            }
        }

        if (useUnifiedCoverContainerHeight) {
            // Uses the unified height if one is known, otherwise the big height for vertical lists
            // and the small height for the rest.
            holder.view.findViewById<View>(R.id.booklibraryuiBookListItemCoverPositioningContainer).layoutParams.height = unifiedMaxItemHeight ?: defaultMaxCoverImageHeight
        }

        // Colors are applied only when given; otherwise existing tints and text colors are left
        // untouched.
        if (iconAndTextColor != null) {
            holder.view.findViewById<ImageView>(R.id.bookListReadButton).setTintColorFromInt(iconAndTextColor)
            holder.view.findViewById<ImageView>(R.id.bookListReadDiskButton).setTintColorFromInt(iconAndTextColor)
            holder.view.findViewById<ImageView>(R.id.bookListListenButton).setTintColorFromInt(iconAndTextColor)
            holder.view.findViewById<ImageView>(R.id.bookListListenDiskButton).setTintColorFromInt(iconAndTextColor)

            holder.view.findViewById<TextView>(R.id.bookListItemTitle).setTextColor(iconAndTextColor)
            holder.view.findViewById<TextView>(R.id.bookListItemAuthor).setTextColor(iconAndTextColor)
        }

        BookCoverOverlayHandler.updateCoverOverlay(libraryEntry, holder.view, listType)
        // The entry counts as completed only when the store currently has a value and that value
        // marks this guid as completed.
        bookProgressOverlay?.update(holder.view.findViewById<View>(R.id.booklibraryui_progress_overlay), holder.view.findViewById<TextView>(R.id.booklibraryui_progress_overlay_text), epubPosition, audiobookPosition, readBooksListStore.get()?.value?.isCompleted(libraryEntry.guid) == true, libraryEntry.isMusic)
        RatingViewHelper.setImagesAndResourcesIfNeeded(ratingsProvider, libraryEntry.guid, RatingViewHelper.Type.LIST_ITEM, holder.view.findViewById<LinearLayout>(R.id.booklibraryuiBookListItemRatingContainer), holder.view.findViewById<TextView>(R.id.booklibraryuiBookListItemRatingLabel), holder.view.findViewById<ImageView>(R.id.booklibraryuiBookListItemRatingIcon))
    }
}
