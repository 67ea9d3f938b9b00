/*
 * A checkable text button configured from XML attributes that sizes its compound drawables and can
 * keep a fixed width. Construction reads the checked and negative states, the drawable size and an
 * optional center drawable, then sizes either the four relative compound drawables or only the
 * center one. It can also read a list of texts, which onMeasure uses to measure with the widest
 * one. Changing the checked state refreshes the drawable state, which goes through
 * onCreateDrawableState.
 */
package com.fenravo.snap.button

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatTextView
import fi.hs.android.common.ui.CustomStateView

open class SnapButton constructor(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0), Checkable, CustomStateView {

    override var stateChecked = false

    override var stateSectionThemeFeature = false

    override var stateSectionThemeBusiness = false

    override var stateSectionThemeLifestyle = false

    override var stateSectionThemeLocal = false

    override var stateSectionThemeNews = false

    override var stateHighlight = false

    override var stateNegative = false

    var drawableWidth = 0

    var drawableHeight = 0

    var drawableCenter: Drawable? = null

    /**
     * Non-null strings from the maxWidthOf array resource, or null when that attribute is absent.
     */
    private var _maxWidthOf: Array<String>? = null

    /**
     * Keeps each drawable's left and top and gives it a size of drawableWidth by drawableHeight,
     * skipping nulls; left 4, top 2 and a size of 24x16 give Rect(4, 2, 28, 18).
     */
    private fun setBounds(vararg drawables: Drawable?) {
        drawables.filterNotNull().forEach {
            it.bounds = Rect(
                    it.bounds.left,
                    it.bounds.top,
                    it.bounds.left + drawableWidth,
                    it.bounds.top + drawableHeight
            )
        }
    }

    /**
     * Centres each drawable horizontally on its current left edge; left 0 with width 24 gives a
     * left of -12 and a right of 12.
     */
    private fun setIconOnlyBounds(vararg drawables: Drawable?) {
        drawables.filterNotNull().forEach {
            it.bounds = Rect(
                it.bounds.left-(drawableWidth/2),
                it.bounds.top,
                it.bounds.left+(drawableWidth/2),
                it.bounds.top + drawableHeight
            )
        }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SnapButton, 0, 0).apply {
            stateChecked = getBoolean(R.styleable.SnapButton_android_state_checked, false)
            stateNegative = getBoolean(R.styleable.SnapButton_state_negative, false)
            drawableWidth = getDimensionPixelSize(R.styleable.SnapButton_drawableWidth, 0)
            drawableHeight = getDimensionPixelSize(R.styleable.SnapButton_drawableHeight, 0)
            drawableCenter = getDrawable(R.styleable.SnapButton_drawableCenter)
            // setCompoundDrawablesRelative uses the drawables' existing bounds, so the resized
            // drawables are set again for the new size to take effect.
            if(drawableCenter == null) {
                setBounds(*compoundDrawablesRelative)
                setCompoundDrawablesRelative(
                    compoundDrawablesRelative[0],
                compoundDrawablesRelative[1],
                compoundDrawablesRelative[2],
                compoundDrawablesRelative[3])
            } else {
                // The center drawable goes in the start slot, and the other three slots are
                // cleared.
                setIconOnlyBounds(drawableCenter)
                setCompoundDrawablesRelative(drawableCenter, null, null, null)
            }

            // A resource id of 0 means the attribute was not given, so _maxWidthOf stays null.
            _maxWidthOf = getResourceId(R.styleable.SnapButton_maxWidthOf, 0).takeIf { id ->
                id != 0
            }?.let { id ->
                context.resources.obtainTypedArray(id).run {
                    val texts = Array(length()) {
                        getString(it)
                    }.filterNotNull().toTypedArray()
                    // The inner array is recycled before its texts are returned; the outer
                    // attributes are recycled only after every read.
                    recycle()
                    return@run texts
                }
            }

            recycle()
        }
    }

    /**
     * Reserves room for the custom states and merges them into the base state array.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return super.onCreateDrawableState(extraSpace + customStateExtraSpace).also { drawableState ->
            mergeDrawableStates(drawableState, customStateArray)
        }
    }

    // Measures with the widest of the configured texts, then restores the real text
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the current text so it can be restored after measuring with the candidates.
        val text = text

        // An empty list gives null, which falls through to the plain measure at the end; a single
        // entry is used without any comparison.
        _maxWidthOf?.let { candidates ->
            val first = candidates.firstOrNull() ?: return@let null
            if (candidates.lastIndex == 0) {
                return@let first
            }

            setText(first)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            var width = measuredWidth
            var longest = first

            // Only a strictly wider text replaces the current one, so the earlier text wins a tie;
            // widths 80, 120 and 120 pick the second text.
            for (i in 1..candidates.lastIndex) {
                val current = candidates[i]
                setText(current)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                val measuredWidth = measuredWidth

                if (width < measuredWidth) {
                    width = measuredWidth
                    longest = current
                }
            }

            return@let longest
        }?.let {
            // The last measurement uses the widest text, and restoring the real text afterwards
            // does not undo the measured size.
            setText(it)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            setText(text)
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Implementation for Checkable interface
     */
    override fun isChecked() = stateChecked

    /**
     * Refreshing the drawable state makes onCreateDrawableState rebuild the states with the new
     * checked value.
     */
    override fun setChecked(checked: Boolean) {
        stateChecked = checked
        refreshDrawableState()
    }

    override fun toggle() {
        stateChecked = !stateChecked
        refreshDrawableState()
    }
}
