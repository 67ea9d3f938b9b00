/*
 * A ViewPager that leaves drags to a zoomed PhotoView and ignores IllegalArgumentException raised
 * by the base touch handling.
 */
package fi.hs.android.mediagallery

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView

/**
 * Fixes support for panning a zoomed image
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    // A zoomed PhotoView consumes horizontal scrolling itself
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean = if (v is PhotoView) {
        // Any scale other than 1, zoomed in or out, reports the view as scrollable for every dx,
        // so the pager does not take the swipe.
        v.scale != 1f
    } else {
        super.canScroll(v, checkV, dx, x, y)
    }

    /**
     * A failing event is reported as not intercepted, so the children keep receiving it.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        try {
            super.onInterceptTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            false
        }

    override fun onTouchEvent(event: MotionEvent): Boolean =
        try {
            super.onTouchEvent(event)
        } catch (e: IllegalArgumentException) {
            false
        }
}
