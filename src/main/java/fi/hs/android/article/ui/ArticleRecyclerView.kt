/*
 * A RecyclerView for the article list that lets a handler from SnapWebView veto touch
 * interception, and that routes focus requests from an ArticleWebView away from the normal
 * requestChildFocus path.
 */
package fi.hs.android.article.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import fi.hs.android.common.ui.SnapWebView

class ArticleRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs, 0) {
    private val doNotIntercept = SnapWebView.interceptTouchEventHandler()

    /**
     * Because && short-circuits, RecyclerView's own interception logic sees the event only when
     * the handler returns true.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        doNotIntercept(this, event) && super.onInterceptTouchEvent(event)

    // disable auto scrolling to the webview here
    override fun requestChildFocus(child: View?, focused: View?) {
        if (focused is ArticleWebView) {
            com.fenravo.android.handler
        } else {
            super.requestChildFocus(child, focused)
        }
    }
}
