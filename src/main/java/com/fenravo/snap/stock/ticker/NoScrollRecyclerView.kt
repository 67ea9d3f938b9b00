/*
 * A RecyclerView that takes no touch input.
 */
package com.fenravo.snap.stock.ticker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NoScrollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    /**
     * Returning true without calling super consumes every touch event, so neither scrolling nor
     * child views receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = true
}
