/*
 * A horizontal, non-reversed linear layout manager whose smooth scrolls move at a fixed rate set
 * by speed.
 */
package com.fenravo.snap.stock.ticker

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollingLinearLayoutManager(
        val context: Context,
        val speed: Float
) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    /**
     * Each call builds a fresh smooth scroller aimed at position.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Larger speed means fewer milliseconds per inch; speed 0.25 gives 4000 ms per
                // inch, which at 160 dpi is 25 ms per pixel.
                val millisecondsPerInch = 1000 / speed
                return millisecondsPerInch / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

}
