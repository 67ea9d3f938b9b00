package com.fenravo.android.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * Class which provides some useful features to allow smooth scrolling across large distances over
 * a [RecyclerView]
 */
class JumpAndLinearSmoothScroller(context: Context):  LinearSmoothScroller(context) {
    /**
     * Runs once before smooth scrolling; other layout managers, or no visible items, get no jump.
     */
    override fun onStart() {
        (layoutManager as? LinearLayoutManager)?.let { layoutManager ->

            // Perform a jump on initialization of scrolling, if distance is too big
            val firstVisibleItemPosition =
                layoutManager.findFirstVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
            val lastVisibleItemPosition =
                layoutManager.findLastVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
            if (firstVisibleItemPosition != null && lastVisibleItemPosition != null) {
                // Determine a rough upper limit of "smooth": 10 smooth steps per on-screen item, at least 4 items.
                val items = lastVisibleItemPosition - firstVisibleItemPosition + 1
                // Example: 6 visible items give 60 positions; 2 visible items still give 40.
                val maxSmoothDistance = max(items, 4) * 10
                // Measured from the middle visible item, e.g. first 10, last 15, target 200 gives
                // 200 - 12 = 188, so with a limit of 60 it jumps to 140.
                val distance = targetPosition - ((lastVisibleItemPosition + firstVisibleItemPosition) / 2)
                if (distance < -maxSmoothDistance) {
                    // Scrolling up. Make jump.
                    layoutManager.scrollToPosition(targetPosition + maxSmoothDistance)
                } else if (distance > maxSmoothDistance) {
                    // Scrolling down. Make jump.
                    layoutManager.scrollToPosition(targetPosition - maxSmoothDistance)
                }
            }
        }
    }
}
