/*
 * Adds horizontal insets to grid items whose tag matches, keeping margin at the outer edges and
 * spacing between columns.
 */
package fi.hs.android.issues.archive

import android.graphics.Rect
import android.view.View

import androidx.annotation.Dimension
import androidx.recyclerview.widget.RecyclerView

class PaddingDecoration(

        private val tag: String?,

        @Dimension private val margin: Int,
        @Dimension private val spacing: Int,

        private val columns: Int,
        private val offset: Int

) : RecyclerView.ItemDecoration() {

    /**
     * Inset each column gives up. For example, 2 columns with margin 16 and spacing 8 give 20, so
     * column 0 gets left 16 and right 4, and column 1 gets left 4 and right 16.
     */
    private val totalPadding = (spacing * (columns - 1) + (2 * margin)) / columns

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)

        if (view.tag == tag) {
            // offset removes leading adapter positions that are not part of the grid before the
            // column is taken.
            val column = (parent.getChildAdapterPosition(view) - offset) % columns
            outRect.left = margin + ((spacing - totalPadding) * column)
            outRect.right = totalPadding - outRect.left
        }
    }

}
