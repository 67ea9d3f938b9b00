/*
 * A view that keeps the width from normal measuring but always takes ScreenUtils' status bar
 * height as its own, whatever height spec it receives.
 */
package fi.hs.android.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import fi.hs.android.common.ScreenUtils

class StatusBarBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0, 0) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, ScreenUtils.getStatusBarHeight(context))
    }
}
