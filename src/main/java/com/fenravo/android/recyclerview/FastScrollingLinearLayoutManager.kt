/*
 * Lays out list items like LinearLayoutManager, but its smoothScrollToPosition runs a
 * JumpAndLinearSmoothScroller, which may jump near a distant target before it animates.
 */
package com.fenravo.android.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Class which provides a [LinearLayoutManager], which supports the [JumpAndLinearSmoothScroller] to
 * scroll to a position.
 */
open class FastScrollingLinearLayoutManager @JvmOverloads constructor(
    val context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val linearSmoothScroller: RecyclerView.SmoothScroller =
            JumpAndLinearSmoothScroller(context)
        // A new scroller is built for each request, and its target has to be set before
        // startSmoothScroll hands it to the RecyclerView.
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
