/*
 * Tracks the pixel width of book list items. Vertical lists start at the big width and recompute
 * it on every global layout of the watched view, then notify the listener when it changes. Other
 * list types never register the layout listener and keep the small width. Callers should call
 * onDestroy to remove the listener that init registered.
 */
package fi.selbenix.booklibraryui

import android.view.View
import android.view.ViewTreeObserver
import fi.selbenix.booklibraryui.adapters.BookListAdapter

class BookListItemWidthCalculator(
    private val view: View,
    val listType: BookListAdapter.ListType
) {
    interface Listener {
        fun onItemSizeChanged()
    }

    private var viewWidth = 0
    private val padding = view.context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_padding_side)
    private val maxWidth = view.context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_width_big)
    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            layoutUpdated()
        }
    }

    var listener: Listener? = null

    var itemWidth = when (listType) {
        BookListAdapter.ListType.VERTICAL -> view.context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_width_big)
        else -> view.context.resources.getDimensionPixelSize(R.dimen.booklibraryui_book_list_item_width_small)
    }
        private set

    // Based on the initial item width only
    val itemWidthWithPadding: Int = itemWidth + 2 * padding

    init {
        if (listType == BookListAdapter.ListType.VERTICAL) {
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    private fun calculateItemWidth(viewWidth: Int): Int {
        // Fits two columns with padding on both sides of each item: a view 1000 wide with padding
        // 20 gives (1000 - 80) / 2 = 460, which is then capped at maxWidth.
        val itemWidth = (viewWidth - 4 * padding) / 2
        if (itemWidth > maxWidth) {
            return maxWidth
        } else {
            return itemWidth
        }
    }

    private fun layoutUpdated() {
        val viewWidth = view.width

        // Layouts with an unchanged width do nothing.
        if (viewWidth == this.viewWidth) return
        // Widths of twice the padding or less are not recorded, so the next layout tries again.
        if (viewWidth > padding * 2) {
            val itemWidth = calculateItemWidth(viewWidth)

            if (itemWidth != this.itemWidth) {
                this.itemWidth = itemWidth
                // The listener hears only actual changes to itemWidth, not every width change of
                // the view.
                this.listener?.onItemSizeChanged()
            }
            this.viewWidth = viewWidth
        }
    }

    fun onDestroy() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
