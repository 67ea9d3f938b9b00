package fi.hs.android.article.ui

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

// Removes the top system window inset before the insets are dispatched to the children.
class TransparentStatusBarFrameLayout(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * Children are given insets without the top system inset, so content can sit beneath the
     * status bar.
     */
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets =
        @Suppress("DEPRECATION")
        super.dispatchApplyWindowInsets(insets.removeTopSystemWindowInset())
}
