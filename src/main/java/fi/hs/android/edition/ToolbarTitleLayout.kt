package fi.hs.android.edition

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.fenravo.android.MeasureSpecBuilder
import com.fenravo.android.extensions.children
import kotlin.math.max
import kotlin.math.min

/**
 * This class tries to emulate Gravity.CENTER_HORIZONTAL behaviour in children relative to the center of the parent,
 * while keeping them within the bounds of this layout.
 *
 * This class should work only in the following scenarios:
 * - A single child
 * - Two children where the first one is aligned to the start or the end
 */
internal class ToolbarTitleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val dim = Dim()

    val titleRect = Rect()
    val parentRect = Rect()

    private fun getParentCenterInMyCoordinates(): Int {
        getGlobalVisibleRect(titleRect)
        (parent as? View)?.getGlobalVisibleRect(parentRect)

        // The parent's global horizontal centre minus this layout's global left. E.g. parent from
        // 0 to 400 and left at 60 give 200 - 60 = 140.
        return (parentRect.right + parentRect.left) / 2 - titleRect.left
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children must already have their widths and default positions before they are moved
        // below.
        super.onLayout(changed, left, top, right, bottom)

        val parentHalf = getParentCenterInMyCoordinates()

        when (children.count()) {
            1 -> {
                val child = children.first()

                // Only a horizontally centred child is moved; any other child keeps FrameLayout's
                // placement.
                if (((child.layoutParams as? FrameLayout.LayoutParams)?.gravity ?: 0) and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL) {
                    dim.left = parentHalf - child.width / 2
                    dim.right = parentHalf + child.width / 2

                    // Shifts the whole span rather than cutting it, so the child keeps its width.
                    // E.g. -20..80 becomes 0..100.
                    if (dim.left < 0) {
                        dim.right += 0 - dim.left
                        dim.left = 0
                    } else if (dim.right > measuredWidth) {
                        dim.left -= (dim.right - measuredWidth)
                        dim.right = measuredWidth
                    }

                    child.layout(dim.left, child.top, dim.right, child.bottom)
                }
            }
            2 -> {
                val leftChild = children.elementAt(0)
                val rightChild = children.elementAt(1)

                val gravity = (leftChild.layoutParams as? FrameLayout.LayoutParams)?.gravity ?: 0

                when {

                    gravity and Gravity.START != 0 && gravity and Gravity.HORIZONTAL_GRAVITY_MASK != Gravity.RIGHT ->  {
                        // Never starts before the first child's width, so it does not overlap a
                        // child laid out from x = 0.
                        dim.left = max(leftChild.width, parentHalf - rightChild.width / 2)
                        dim.right = dim.left + rightChild.width
                        rightChild.layout(dim.left, rightChild.top, dim.right, rightChild.bottom)
                    }
                    else -> if (gravity and Gravity.END != 0) {
                        // Never ends past the first child's left edge.
                        dim.right = min(leftChild.left, parentHalf + rightChild.width / 2)
                        dim.left = dim.right - rightChild.width

                        rightChild.layout(dim.left, rightChild.top, dim.right, rightChild.bottom)
                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // measure child views correctly

        when (children.count()) {
            2 -> {
                // Re-measured after super so the second child gets at most the width left beside
                // the first child. E.g. 360 - 48 = 312.
                val mySquareFreeWidth = measuredWidth - children.elementAt(0).measuredWidth

                children.elementAt(1).measure(
                    MeasureSpecBuilder.atMost(mySquareFreeWidth),
                    heightMeasureSpec
                )
            }
        }
    }

    class Dim(var left: Int = 0, var right: Int = 0)
}
