/*
 * A ViewPager for articles that gates touch interception through a handler from SnapWebView, and
 * turns an IllegalArgumentException from the base touch handling into a plain false so the
 * exception does not propagate.
 */
package fi.hs.android.article.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import fi.hs.android.common.ui.SnapWebView

class ArticleViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private val doNotIntercept = SnapWebView.interceptTouchEventHandler()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean = try {
        super.onTouchEvent(ev)
    } catch (ignored: IllegalArgumentException) {
        // Ignored: the event is reported as not handled.
        false
    }

    /**
     * The handler is checked first, so the base interception, and any exception it throws, runs
     * only when the handler returns true.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        doNotIntercept(this, event) && try {
            super.onInterceptTouchEvent(event)
        } catch (ignored: IllegalArgumentException) {
            // Ignored: the event is reported as not intercepted.
            false
        }
}
