/*
 * Leaves a fixed left gap before each item except the one at adapter position 0, so items are
 * spaced apart with no leading gap.
 */
package fi.hs.android.personal.tags

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Reset first so position 0 ends with no offset.
        outRect.set(0, 0, 0, 0)
        when {
            parent.getChildAdapterPosition(view) == 0 -> {
                // nop
            }
            else -> outRect.left = spacing
        }
    }
}
