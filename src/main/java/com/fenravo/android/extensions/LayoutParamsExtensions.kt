package com.fenravo.android.extensions

import android.view.View

/** Sets the height of the view's layout params and applies them again. */
fun View.setLayoutParamsHeight(height: Int) {
    layoutParamsHeight = height
}

/** Sets the width of the view's layout params and applies them again. */
fun View.setLayoutParamsWidth(width: Int) {
    layoutParamsWidth = width
}

/** Sets the top margin of the view's MarginLayoutParams and applies them again. */
fun View.setLayoutParamsMarginTop(marginTop: Int) {
    layoutParamsMarginTop = marginTop
}
