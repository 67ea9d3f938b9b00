/*
 * Adds the list's padding only at its outer ends: the first item gets left padding, the last gets
 * right padding, and every other item gets none.
 */
package fi.hs.android.personal.tags

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PaddingDecoration(
    val padding: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

        outRect.set(0, 0, 0, 0)

        val pos = parent.getChildAdapterPosition(view)
        when (pos) {
            0 -> outRect.left = padding
            // With a single item, position 0 matches the first branch, so that item gets only left
            // padding.
            state.itemCount -1 -> outRect.right = padding
        }
    }
}
