/*
 * Ignores the received value and invalidates every held view, forcing a redraw.
 */
package fi.hs.android.article

import android.view.View

class FadingViewsInvalidator(private val fadingViews: List<View>) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        for (fadingView in fadingViews) {
            fadingView.invalidate()
        }
    }
}
