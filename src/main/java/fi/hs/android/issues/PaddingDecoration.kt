/*
 * Spaces items in a horizontal list. Every item gets the spacing dimension on its right. Only the
 * item at adapter position 0 also gets the margin dimension on its left.
 */
package fi.hs.android.issues

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

object PaddingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Zeroing all four sides leaves top and bottom at 0, so only the left and right offsets
        // set below apply.
        outRect.set(0, 0, 0, 0)
        val resources = parent.context.resources
        outRect.right = resources.getDimensionPixelSize(R.dimen.issues_issue_horizontal_spacing)
        val position = parent.getChildAdapterPosition(view)
        // Only the first item gets the leading margin
        if (position == 0) outRect.left = resources.getDimensionPixelSize(R.dimen.issues_issue_horizontal_margin)
    }
}
