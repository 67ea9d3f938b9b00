/*
 * Lets a WebView take part in AndroidX nested scrolling, so a scrolling parent can consume
 * vertical drags before and after the web view scrolls its own content. The NestedScrollingChild
 * methods delegate to a NestedScrollingChildHelper and use touch-type scrolls. onTouchEvent works
 * on a copy of each event, shifted by nestedOffsetY, which is the total distance the view has
 * moved in its window during the current gesture. This keeps the coordinates the web view sees
 * steady while the parent moves it.
 */
package fi.selbenix.ads

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

open class NestedScrollWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr),
        NestedScrollingChild {
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    private var nestedOffsetY = 0
    /**
     * Declared before the init block because setNestedScrollingEnabled, called from init, reads
     * it.
     */
    private val childHelper = NestedScrollingChildHelper(this)
    private var lastY = 0

    init {
        isNestedScrollingEnabled = true
    }

    /**
     * Any nested scroll in progress is stopped before the flag changes, so a parent is not left
     * waiting for the end of a scroll.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        if (childHelper.isNestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(this)
        }
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH)

    override fun stopNestedScroll() = childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean = childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
    )

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean = childHelper.dispatchNestedPreScroll(
            dx,
            dy,
            consumed,
            offsetInWindow
    )

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean = childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean = childHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var result = false
        // Only this copy is shifted and passed on, which leaves the caller's event unchanged; the
        // copy is recycled before returning.
        val trackedEvent = MotionEvent.obtain(ev)
        val action = ev.actionMasked
        // Each gesture starts with no accumulated offset.
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        val eventY = trackedEvent.y.toInt()
        trackedEvent.offsetLocation(0f, nestedOffsetY.toFloat())
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                result = super.onTouchEvent(trackedEvent)
                lastY = eventY
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up. Example: lastY 500 and eventY 480 give 20. If
                // the parent consumes 12 and reports an offset of -12, deltaY drops to 8 and lastY
                // becomes 492.
                var deltaY = lastY - eventY
                if (dispatchNestedPreScroll(
                                0,
                                deltaY,
                                scrollConsumed,
                                scrollOffset
                        )
                ) {
                    deltaY -= scrollConsumed[1]
                    lastY = eventY - scrollOffset[1]
                    trackedEvent.offsetLocation(0f, (-scrollOffset[1]).toFloat())
                    nestedOffsetY += scrollOffset[1]
                }

                result = super.onTouchEvent(trackedEvent)

                // The remaining deltaY is offered to the parent as unconsumed scroll. Any further
                // window offset is added to nestedOffsetY and subtracted from lastY.
                if (dispatchNestedScroll(
                                0,
                                scrollOffset[1],
                                0,
                                deltaY,
                                scrollOffset
                        )
                ) {
                    trackedEvent.offsetLocation(0f, scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                    lastY -= scrollOffset[1]
                }
            }

            // On both release and cancel, the nested scroll ends only after the web view has seen
            // the event.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                result = super.onTouchEvent(trackedEvent)
                stopNestedScroll()
            }
        }
        trackedEvent.recycle()
        return result
    }
}
