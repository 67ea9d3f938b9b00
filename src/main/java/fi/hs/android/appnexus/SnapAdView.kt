/*
 * Drives a separate layout view from two flags on this ad view, failure and hiding. Both setters
 * store the value before calling setVisibility, and attach and detach rerun it, so the layout
 * tracks every flag or window change.
 */
package fi.hs.android.appnexus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.fenravo.android.extensions.goneIf

internal class SnapAdView(context: Context, attributeSet: AttributeSet?): SwipeableSKAdView(context, attributeSet, 0) {
    var inventoryCodeOpt: String? = null
    var layoutOpt: View? = null

    /**
     * Starts true, so the layout counts as failed until a caller clears it.
     */
    var isFailed: Boolean = true
        set(value) {
            logger.debug { "SnapAdView $inventoryCodeOpt isFailed=$value" }
            field = value
            setVisibility()
        }

    var isHidden: Boolean = false
        set(value) {
            logger.debug { "SnapAdView $inventoryCodeOpt isHidden=$value" }
            field = value
            setVisibility()
        }

    override fun onAttachedToWindow() {
        logger.debug { "SnapAdView $inventoryCodeOpt onAttachedToWindow" }
        super.onAttachedToWindow()
        setVisibility()
    }

    override fun onDetachedFromWindow() {
        logger.debug { "SnapAdView $inventoryCodeOpt onDetachedFromWindow" }
        super.onDetachedFromWindow()
        setVisibility()
    }

    fun setVisibility() {
        // Does nothing while layoutOpt is null.
        layoutOpt?.goneIf { isFailed || isHidden }
    }

}
