/*
 * Shows condAppearanceText in one text appearance chosen from five condition/appearance pairs plus
 * a default. XML attributes seed the conditions, the appearance resource IDs and the text. The
 * delegated properties rebuild the span text whenever the text or a condition changes. It also
 * carries the custom view states and merges them into its drawable state.
 */
package fi.hs.android.common.ui.textviews

import android.content.Context
import android.content.res.TypedArray
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import fi.hs.android.common.R
import fi.hs.android.common.ui.CustomStateView
import fi.hs.android.common.ui.spans.append

class ConditionalAppearanceTextView : AbstractAppearanceTextView, CustomStateView {

    private var _condAppearanceText: String? = null
    /**
     * A resource ID, where 0 means no appearance was given.
     */
    private var _defaultAppearance: Int = 0
    /**
     * Conditions are nullable, and the lookup treats null exactly like false.
     */
    private var _cond1: Boolean? = null
    private var _condAppearance1: Int = 0
    private var _cond2: Boolean? = null
    private var _condAppearance2: Int = 0
    private var _cond3: Boolean? = null
    private var _condAppearance3: Int = 0
    private var _cond4: Boolean? = null
    private var _condAppearance4: Int = 0
    private var _cond5: Boolean? = null
    private var _condAppearance5: Int = 0


    /**
     * Assigning any of these runs the base delegate, which rebuilds the text through
     * onUpdateSpannableText. The appearance IDs themselves have no public setter.
     */
    var condAppearanceText: String? by property(::_condAppearanceText)
    var cond1: Boolean? by property(::_cond1)
    var cond2: Boolean? by property(::_cond2)
    var cond3: Boolean? by property(::_cond3)
    var cond4: Boolean? by property(::_cond4)
    var cond5: Boolean? by property(::_cond5)


    /**
     * The state flags are plain fields, so setting them does not rebuild the text.
     */
    override var stateNegative: Boolean = false

    override var stateChecked: Boolean = false

    override var stateHighlight: Boolean = false

    override var stateSectionThemeNews: Boolean = false
    override var stateSectionThemeLocal: Boolean = false
    override var stateSectionThemeFeature: Boolean = false
    override var stateSectionThemeLifestyle: Boolean = false
    override var stateSectionThemeBusiness: Boolean = false


    /**
     * Only highlight and negative can be set from XML, and the section theme states and checked
     * stay false.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0, R.styleable.ConditionalAppearanceTextView) {

        context.obtainStyledAttributes(attrs, R.styleable.CustomStates, 0, 0).run {
            stateHighlight = getBoolean(R.styleable.CustomStates_state_highlight, false)
            stateNegative = getBoolean(R.styleable.CustomStates_state_negative, false)
            recycle()
        }
    }

    /**
     * The order is the priority: the earlier pairs win, and the default is paired with true so it
     * applies only when no earlier pair qualifies.
     */
    private fun getConditionalAppearances() = sequenceOf<Pair<Boolean?, Int>>(
        _cond1 to _condAppearance1,
        _cond2 to _condAppearance2,
        _cond3 to _condAppearance3,
        _cond4 to _condAppearance4,
        _cond5 to _condAppearance5,
        true to _defaultAppearance
    )

    /**
     * A pair qualifies only if its condition is true and its ID is non-zero. Example: with
     * cond1=false, cond2=true with ID 0 and cond3=true with ID A, the result is A. If nothing
     * qualifies and the default is 0, the result is null.
     */
    private val condAppearance: Int?
        get() = getConditionalAppearances().find { (cond, attr) ->
            (cond == true && attr != 0)
        }?.second

    override fun obtainStyledAttributes(typedArray: TypedArray) {

        typedArray.run {
            _condAppearanceText = getString(R.styleable.ConditionalAppearanceTextView_condAppearanceText)
            // Absent booleans read as false, so after parsing each condition is non-null false
            // rather than null. An absent appearance reads as resource ID 0.
            _cond1 = getBoolean(R.styleable.ConditionalAppearanceTextView_cond1, false)
            _condAppearance1 = getResourceId(R.styleable.ConditionalAppearanceTextView_condAppearance1, 0)
            _cond2 = getBoolean(R.styleable.ConditionalAppearanceTextView_cond2, false)
            _condAppearance2 = getResourceId(R.styleable.ConditionalAppearanceTextView_condAppearance2, 0)
            _cond3 = getBoolean(R.styleable.ConditionalAppearanceTextView_cond3, false)
            _condAppearance3 = getResourceId(R.styleable.ConditionalAppearanceTextView_condAppearance3, 0)
            _cond4 = getBoolean(R.styleable.ConditionalAppearanceTextView_cond4, false)
            _condAppearance4 = getResourceId(R.styleable.ConditionalAppearanceTextView_condAppearance4, 0)
            _cond5 = getBoolean(R.styleable.ConditionalAppearanceTextView_cond5, false)
            _condAppearance5 = getResourceId(R.styleable.ConditionalAppearanceTextView_condAppearance5, 0)
            _defaultAppearance = getResourceId(R.styleable.ConditionalAppearanceTextView_defaultAppearance, 0)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Extra slots are reserved so that mergeDrawableStates can write the custom states into
        // the array returned by the superclass.
        val drawableState = super.onCreateDrawableState(extraSpace + customStateExtraSpace)

        TextView.mergeDrawableStates(drawableState, customStateArray)
        return drawableState
    }

    override fun onUpdateSpannableText(spannableText: SpannableStringBuilder) {

        val text = condAppearanceText
        val appearance = condAppearance

        // Without both a text and an appearance the builder stays empty, and the view shows no
        // text.
        if (text != null && appearance != null) {
            spannableText.append(context, text, appearance, _useAppTextSizeFactor, this)
        }
    }
}
