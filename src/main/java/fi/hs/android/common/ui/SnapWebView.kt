/*
 * A WebView that records whether a touch gesture began on it, plus a factory for a touch-intercept
 * handler that enclosing views can use. onTouchEvent marks a gesture active on DOWN, and
 * onOverScrolled clears the mark. The handler stores the DOWN point and, on each MOVE, looks
 * through the view for a SnapWebView whose visible rect holds that point while its gesture is
 * active. If it finds one, the handler returns false, so the parent does not intercept those
 * moves.
 */
package fi.hs.android.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.fenravo.android.extensions.findAnyChild
import fi.hs.android.common.network.getUserAgent

open class SnapWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    init {
        if (!isInEditMode) { // Skip in layout editor preview.
            settings.userAgentString = getUserAgent()
        }
    }

    /**
     * Set on DOWN in onTouchEvent, cleared in onOverScrolled, and read by handlers from
     * interceptTouchEventHandler.
     */
    var isGestureActive = false

    companion object {
        /**
         * Each call builds a new handler with its own origin and state, so handlers never share a
         * stored DOWN point.
         */
        fun interceptTouchEventHandler(): View.(MotionEvent) -> Boolean {
            var origin = 0 to 0
            // Holds the last decision, which actions other than UP, CANCEL, MOVE and DOWN simply
            // repeat.
            var state = true
            fun View.isOriginatedFromWebViewGesture() = findAnyChild {
                (it as? SnapWebView)?.run {
                    val rect = Rect()
                    getGlobalVisibleRect(rect)
                    rect.contains(origin.first, origin.second) && isGestureActive
                } ?: false
            } as? SnapWebView

            return { event ->
                state = when (event.action) {
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> true

                    // Don't intercept moves of a gesture that started on an active web view
                    MotionEvent.ACTION_MOVE -> isOriginatedFromWebViewGesture() == null

                    // Example: if this view sits at window position (0, 200) and the touch is at x
                    // 30, y 40, the origin becomes (30, 240).
                    MotionEvent.ACTION_DOWN -> true.also {
                        // Only DOWN records the origin, in window coordinates like the visible rects;
                        // later MOVE events are matched against it.
                        origin = IntArray(2).also(this::getLocationInWindow)
                            .let { Pair(it[0] + event.x.toInt(), it[1] + event.y.toInt()) }
                    }

                    else -> state
                }
                state
            }
        }
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // Once the page reaches a scroll edge, the gesture no longer counts as active, so the
        // handler lets the parent intercept later moves.
        isGestureActive = false
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            isGestureActive = true
        }
        return super.onTouchEvent(ev)
    }
}
