/*
 * Shows the top and bottom indicator views while this ScrollView has content above or below the
 * visible area, and hides them otherwise; the same check runs immediately, through runInUi, and on
 * every scroll change.
 */
package fi.hs.android.common.ui

import android.view.View
import android.widget.ScrollView
import com.fenravo.android.extensions.invisible
import com.fenravo.android.extensions.visible
import com.fenravo.android.runInUi

fun ScrollView.addScrollPossibleIndicators(
    topIndicator: View,
    bottomIndicator: View
) {
    val setIndicator = {
        getChildAt(0)
            ?.takeIf {
                // Scrolling is possible only when the first child is taller than the padded
                // viewport: height 500 with 20 top and bottom padding leaves 460.
                it.height > this.height - this.paddingTop - this.paddingBottom
            }
            ?.let { child ->

                scrollY
                    .takeIf { it > 0 }
                    ?.run { topIndicator.visible() }
                    ?: topIndicator.invisible()

                // With an 800 child and a 460 viewport, the bottom indicator hides once scrollY
                // reaches 340.
                scrollY
                    .takeIf { it < child.height - (this.height - this.paddingTop - this.paddingBottom) }
                    ?.run { bottomIndicator.visible() }
                    ?: bottomIndicator.invisible()
            }
            ?: run {
                // No child, or one that fits, hides both.
                topIndicator.invisible()
                bottomIndicator.invisible()
            }
    }

    setIndicator()
    runInUi(0L, setIndicator)
    setOnScrollChangeListener { _, _, _, _, _ -> setIndicator() }
}
