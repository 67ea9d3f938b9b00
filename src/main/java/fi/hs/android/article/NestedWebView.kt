package fi.hs.android.article

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import fi.hs.android.common.ui.SnapWebView

/**
 * A web view that passes its vertical scrolling to a coordinating parent first, so the app bar
 * above it can collapse and expand. [NestedWebViewAppBarLayout] sets [scrollingMode] while it
 * handles a scroll: 0 lets the page scroll, 1 and 2 give the scroll to the app bar.
 */
open class NestedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SnapWebView(context, attrs, defStyleAttr) {

    var isToolbarClosed = false
    var scrollingMode = 0

    private val scrollConsumed = IntArray(2)
    private val scrollOffset = IntArray(2)
    private var lastY = 0

    init {
        isNestedScrollingEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val y = ev.y.toInt()
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = lastY - y
                lastY = y
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset) && scrollingMode != 0) {
                    // The app bar moved: the page stays where it is for this move.
                    lastY -= scrollOffset[1]
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopNestedScroll()
        }
        return super.onTouchEvent(ev)
    }
}
