/*
 * Sizes a text view to a width that does not change with its text: onMeasure asks the subclass's
 * maxWidth() for the widest text its format can produce, adds horizontal padding, and clamps that
 * to the parent's width spec. The format is read from the styled attribute at construction and may
 * be reassigned later.
 */
package fi.hs.android.common.ui.constantWidthViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fi.hs.android.common.R
import kotlin.math.min

/**
 * ConstantWidthTextView is base view for constant-width views
 * constant-width view will have the width of the widest text presented with its format, plus padding
 */
abstract class ConstantWidthTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    var format: String? = null

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.ConstantWidthTextView,
            defStyleAttr, 0
        )

        val attributeFormat = typedArray.getString(R.styleable.ConstantWidthTextView_format)

        if (attributeFormat != null) {
            this.format = attributeFormat
        }

        typedArray.recycle()
    }

    abstract fun maxWidth(): Int

    @Suppress("WeakerAccess")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // For example, maxWidth() 120 with padding 8 and 8 gives 136; an AT_MOST limit of 100
        // yields 100, while EXACTLY uses the parent's size unchanged.
        var width = maxWidth() + paddingLeft + paddingRight

        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> width = MeasureSpec.getSize(widthMeasureSpec)

            MeasureSpec.AT_MOST -> width = min(width, MeasureSpec.getSize(widthMeasureSpec))

            MeasureSpec.UNSPECIFIED -> {
                // Do nothing
            }

            else -> throw IllegalArgumentException("Invalid measure spec")
        }

        // Measuring again with EXACTLY fixes the width while keeping the original height spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec)
    }
}
