/*
 * Builds its text from up to three strings, each in its own text appearance, and reports the
 * custom view states through the drawable state. Layout attributes fill the three text and
 * appearance pairs through obtainStyledAttributes, and init reads the highlight and negative
 * states. onUpdateSpannableText then appends the non-null strings in the order 1, 2, 3, with no
 * separator between them.
 */
package fi.hs.android.common.ui.textviews

import android.content.Context
import android.content.res.TypedArray
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import fi.hs.android.common.R
import fi.hs.android.common.ui.CustomStateView
import fi.hs.android.common.ui.spans.append

class MultiAppearanceTextView(context: Context, attrs: AttributeSet?) : AbstractAppearanceTextView(
    context,
    attrs,
    0,
    R.styleable.MultiAppearanceTextView
), CustomStateView {
    /**
     * Backing fields. text1 to text3 expose the strings through property, while
     * textsAndAppearances reads the fields directly.
     */
    private var _text1: String? = null
    private var _text2: String? = null
    private var _text3: String? = null
    /**
     * An appearance id defaults to 0, which onUpdateSpannableText treats as no appearance span.
     */
    private var _textAppearance1: Int = 0
    private var _textAppearance2: Int = 0
    private var _textAppearance3: Int = 0

    override var stateHighlight: Boolean = false
    override var stateNegative: Boolean = false
    override var stateSectionThemeLocal: Boolean = false
    override var stateSectionThemeFeature: Boolean = false
    override var stateSectionThemeNews: Boolean = false
    override var stateSectionThemeLifestyle: Boolean = false
    override var stateSectionThemeBusiness: Boolean = false
    override var stateChecked: Boolean = false

    init {
        // Only highlight and negative come from the layout; the remaining states start false.
        context.obtainStyledAttributes(attrs, R.styleable.CustomStates, 0, 0).run {
            stateHighlight = getBoolean(R.styleable.CustomStates_state_highlight, false)
            stateNegative = getBoolean(R.styleable.CustomStates_state_negative, false)
            recycle()
        }
    }

    var text1: String? by property(this::_text1)
    var text2: String? by property(this::_text2)
    var text3: String? by property(this::_text3)

    /**
     * Rebuilt on every read, so it reflects the current fields rather than a snapshot.
     */
    private val textsAndAppearances: Sequence<Pair<String?, Int>>
        get() = sequenceOf(
            _text1 to _textAppearance1,
            _text2 to _textAppearance2,
            _text3 to _textAppearance3
        )

    override fun obtainStyledAttributes(array: TypedArray) {
        _text1 = array.getString(R.styleable.MultiAppearanceTextView_text1)
        _textAppearance1 = array.getResourceId(R.styleable.MultiAppearanceTextView_textAppearance1, 0)

        _text2 = array.getString(R.styleable.MultiAppearanceTextView_text2)
        _textAppearance2 = array.getResourceId(R.styleable.MultiAppearanceTextView_textAppearance2, 0)

        _text3 = array.getString(R.styleable.MultiAppearanceTextView_text3)
        _textAppearance3 = array.getResourceId(R.styleable.MultiAppearanceTextView_textAppearance3, 0)
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for extra room for the custom states on top of the caller's request, so there are
        // free slots when customStateArray is merged in.
        val drawableState = super.onCreateDrawableState(customStateExtraSpace + extraSpace)
        TextView.mergeDrawableStates(drawableState, customStateArray)
        return drawableState
    }

    override fun onUpdateSpannableText(builder: SpannableStringBuilder) {
        // Pairs with null text are dropped. For example, text1 "A", text2 null and text3 "B" with
        // appearance 3 set gives "AB", where only "B" carries a styled span.
        textsAndAppearances.mapNotNull { (text, textAppearance) ->
            if (text == null) {
                null
            } else {
                text to textAppearance
            }
        }.forEach { (text, textAppearance) ->
            if (textAppearance == 0) {
                builder.append(text)
            } else {
                builder.append(
                    context,
                    text,
                    textAppearance,
                    _useAppTextSizeFactor,
                    this,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
