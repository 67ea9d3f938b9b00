/*
 * A SwipeRefreshLayout for articles whose spinner starts at the top bar and comes to rest below
 * it, and whose pull-to-refresh interception first passes through a handler from SnapWebView.
 */
package fi.hs.android.article.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import fi.hs.android.article.R
import fi.hs.android.common.ScreenUtils
import fi.hs.android.common.ui.SnapWebView

class ArticleSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    init {
        val topBarHeight = ScreenUtils.topBarHeight(context)
        // The start sits one circle diameter above the top bar's lower edge; for example, a top
        // bar of 168 and a diameter of 120 give a start of 48.
        val progressViewStartOffset = topBarHeight - progressCircleDiameter
        // The false argument turns off scaling, and the end offset rests the spinner
        // article_spinner_offset pixels below the top bar.
        setProgressViewOffset(
            false,
            progressViewStartOffset,
            topBarHeight + context.resources.getDimensionPixelSize(R.dimen.article_spinner_offset)
        )
    }

    private val doNotIntercept = SnapWebView.interceptTouchEventHandler()

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return doNotIntercept(this, event) && super.onInterceptTouchEvent(event)
    }
}
