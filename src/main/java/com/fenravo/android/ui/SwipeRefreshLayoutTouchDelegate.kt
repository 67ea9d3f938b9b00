package com.fenravo.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.fenravo.android.extensions.children

/**
 * A FrameLayout that forwards its touch events to its first child.
 */
class SwipeRefreshLayoutTouchDelegate(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs, 0) {
    /**
     * With no children this returns false and leaves the event unconsumed. Otherwise the first
     * child's result decides.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return children.firstOrNull()?.onTouchEvent(event) ?: false
    }
}
