/*
 * Shows text wrapped in one ExtendedTextAppearanceSpan covering the whole string. The span is
 * built from the layout's text appearance, the app text size factor and this view. Layout
 * attributes fill _textAppearance through obtainStyledAttributes, and init reads the highlight and
 * negative states. setText rebuilds each new sequence as a plain string, lays the appearance span
 * over it and puts the source's own spans back on top.
 */
package fi.hs.android.common.ui.textviews

import android.content.Context
import android.content.res.TypedArray
import android.text.Spannable
import android.text.Spanned
import android.util.AttributeSet
import fi.hs.android.common.R
import fi.hs.android.common.ui.CustomStateView
import fi.hs.android.common.ui.spans.ExtendedTextAppearanceSpan

/**
 * TextView extended with custom states drawn from [CustomStateView] interface and [ExtendedTextAppearanceSpan].
 */
class ExtendedAppearanceTextView(context: Context, attrs: AttributeSet?) : AbstractAppearanceTextView(
    context,
    attrs,
    0,
    R.styleable.ExtendedAppearanceTextView
), CustomStateView {
    /**
     * Style resource id read from android:textAppearance; 0 when the attribute is absent.
     */
    private var _textAppearance: Int = 0

    override var stateHighlight: Boolean = false
    override var stateNegative: Boolean = false
    override var stateSectionThemeLocal: Boolean = false
    override var stateSectionThemeFeature: Boolean = false
    override var stateSectionThemeNews: Boolean = false
    override var stateSectionThemeLifestyle: Boolean = false
    override var stateSectionThemeBusiness: Boolean = false
    override var stateChecked: Boolean = false

    init {
        // Only highlight and negative are read from the layout; the other custom states stay false
        // until set in code.
        context.obtainStyledAttributes(attrs, R.styleable.CustomStates, 0, 0).run {
            stateHighlight = getBoolean(R.styleable.CustomStates_state_highlight, false)
            stateNegative = getBoolean(R.styleable.CustomStates_state_negative, false)
            recycle()
        }
    }

    override fun obtainStyledAttributes(array: TypedArray) {
        _textAppearance = array.getResourceId(R.styleable.ExtendedAppearanceTextView_android_textAppearance, 0)
    }

    private fun getExtendedTextAppearanceSpan(): ExtendedTextAppearanceSpan {
        return ExtendedTextAppearanceSpan(
            context,
            _textAppearance,
            _useAppTextSizeFactor,
            this
        )
    }

    override fun setText(sequence: CharSequence?, type: BufferType?) {
        // When the view's own text is passed back in, the rebuild is skipped, so no second
        // appearance span is stacked on it.
        if (text === sequence) {
            // the sequence is already the one shown by this view
            super.setText(sequence, type)
        } else {
            // get and apply an extended version of text appearance span
            super.setText(sequence?.toString() ?: "", BufferType.SPANNABLE)
            // A null sequence becomes an empty string, so the appearance span then covers 0..0.
            val spanned = text as Spannable
            spanned.setSpan(getExtendedTextAppearanceSpan(), 0, spanned.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Also copy the spans of the original source sequence.
            if (sequence is Spanned) {
                // Each span keeps its start, end and flags. For example, a bold span on 0..2 of
                // "Hello" lands on 0..2, while the appearance span covers 0..5.
                for (span in sequence.getSpans(0, sequence.length, Any::class.java)) {
                    spanned.setSpan(span, sequence.getSpanStart(span), sequence.getSpanEnd(span), sequence.getSpanFlags(span))
                }
            }
        }
    }
}
