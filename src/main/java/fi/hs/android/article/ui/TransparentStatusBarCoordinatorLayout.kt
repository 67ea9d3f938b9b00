package fi.hs.android.article.ui

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets

import androidx.coordinatorlayout.R
import androidx.coordinatorlayout.widget.CoordinatorLayout

// Removes the top system window inset before the insets are dispatched to the children.
class TransparentStatusBarCoordinatorLayout(context: Context, attributeSet: AttributeSet?) :
    CoordinatorLayout(context, attributeSet, R.attr.coordinatorLayoutStyle) {

    /**
     * Children lay out as if there were no top system inset, so they can extend under a
     * transparent status bar.
     */
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets =
        @Suppress("DEPRECATION")
        super.dispatchApplyWindowInsets(insets.removeTopSystemWindowInset())
}
