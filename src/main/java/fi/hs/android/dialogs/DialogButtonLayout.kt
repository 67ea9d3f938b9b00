package fi.hs.android.dialogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.fenravo.android.MeasureSpecBuilder
import com.fenravo.android.extensions.children
import tv.freewheel.utils.DisplayUtils

/**
 * This layout arranges children views horizontally, maximizing
 * available space used by individual views. Children views will take preferred widths
 * (given as measured dimensions), but will shrink if space is limited.
 *
 * If there is only one view it will be centered.
 *
 * If there are two or more views, the first one starts at the start edge, the last one
 * ends at the end edge and the remaining space is divided evenly between the views.
 */
class DialogButtonLayout(context: Context, attrs : AttributeSet?) : ViewGroup(context, attrs, 0) {

    /**
     * Smallest gap kept between neighbouring buttons, applied only when their preferred widths do
     * not fit.
     */
    val minimumSpacing = context.resources.getDimensionPixelSize(R.dimen.dialogs_minimum_button_spacing)

    /**
     * Zero when there are no children, so the measured height is padding only.
     */
    private val maxChildHeight: Int
        get() = children.maxByOrNull(View::getMeasuredHeight)?.measuredHeight ?: 0

    override fun measureChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec)

        // A zero spec is UNSPECIFIED with no size, so children keep their measurement from super.
        if (widthMeasureSpec == 0) {
            return
        }

        val childList = children.toList().takeUnless(List<View>::isEmpty) ?: return
        val widths = childList.map { it.measuredWidth }
        val targetWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd
        val minSpace = minimumSpacing

        // E.g. widths 200 and 300, spacing 16, target 480: 516 overflows, so 464 is shared evenly.
        val occupyingWidth = widths.sum() + (minSpace * (widths.size - 1))
        val desiredWidths = if (occupyingWidth > targetWidth) {
            DisplayUtils.splitToEvenParts(targetWidth - (minSpace * (widths.size - 1)), widths.size)
        } else {
            widths
        }

        // AT_MOST lets a child stay narrower than its share.
        childList.forEachIndexed { index, view ->
            view.measure(
                MeasureSpecBuilder.atMost(desiredWidths[index]),
                heightMeasureSpec
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            paddingTop + maxChildHeight + paddingBottom
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        // Index of each child corresponds to the ChildLayout item that should be applied.

        run {
            val childList = children.toList().takeUnless(List<View>::isEmpty) ?: return
            val widths = childList.map(View::getMeasuredWidth)

            val availableWidth = right - left - paddingStart - paddingEnd
            // Integer halving drops an odd pixel of free space.
            val gaps = if (widths.size == 1) {
                // in this case we want to have the single child positioned in center
                listOf((availableWidth - widths.sum()) / 2)
            } else {
                // A zero first gap pins the first child to the start edge; the n-1 gaps share the
                // rest.
                listOf(0) + DisplayUtils.splitToEvenParts(availableWidth - widths.sum(), widths.size - 1)
            }

            // E.g. width 500, widths 100, 150, 50: gaps 0, 100, 100 give spans 0-100, 200-350,
            // 450-500.
            val layouts = gaps.foldIndexed(listOf<ChildLayout>()) { index, accumulator, gap ->
                val lastEnd = accumulator.lastOrNull()?.end ?: 0
                val start = lastEnd + gap
                val layout = ChildLayout(start, start + widths[index])
                accumulator + layout
            }

            childList.forEachIndexed { i, child ->
                val childStart = paddingStart + layouts[i].start
                val childEnd = paddingStart + layouts[i].end
                child.layout(childStart, paddingTop, childEnd, paddingTop + child.measuredHeight)
            }
        }
    }

    private data class ChildLayout(val start: Int, val end: Int)
}
