package com.fenravo.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenravo.android.extensions.children

/**
 * A FrameLayout that forwards its touch events to its first [RecyclerView] child, stopping the
 * scroll of that [RecyclerView] when a touch starts.
 */
class RecyclerViewTouchDelegate(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs, 0) {
    /**
     * Returns false when there is no RecyclerView child, so the event is not consumed. Otherwise
     * the RecyclerView's own result decides.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return children.firstOrNull { it is RecyclerView }?.let {
            when (it) {
                is RecyclerView ->
                    it.run {
                        // Stopping on ACTION_DOWN ends a running fling, so a new touch does not
                        // continue the earlier scroll.
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            stopScroll()
                        }
                        onTouchEvent(event)
                    }
                else -> null
            }
        } ?: false
    }
}
