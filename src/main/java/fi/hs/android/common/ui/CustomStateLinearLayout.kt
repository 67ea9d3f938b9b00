/*
 * Adds the CustomStateView flags to this LinearLayout's drawable state. Unlike the other layouts,
 * both state_highlight and state_negative are taken from XML, and the rest start false.
 */
package fi.hs.android.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import fi.hs.android.common.R

/**
 * A simple [LinearLayout] subclass that restores all the custom view states of
 * [CustomStateView].
 */
@SuppressLint("CustomViewStyleable")
open class CustomStateLinearLayout : LinearLayout, CustomStateView {

  override var stateHighlight = false

  override var stateNegative = false

  override var stateSectionThemeNews: Boolean = false

  override var stateSectionThemeFeature: Boolean = false

  override var stateSectionThemeLifestyle: Boolean = false

  override var stateSectionThemeLocal: Boolean = false

  override var stateSectionThemeBusiness: Boolean = false

  override var stateChecked: Boolean = false

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomStates)
    // Both attributes default to false when absent from the layout XML.
    stateHighlight = ta.getBoolean(R.styleable.CustomStates_state_highlight, false)
    stateNegative = ta.getBoolean(R.styleable.CustomStates_state_negative, false)
    ta.recycle()
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // The extra space must equal the number of ids that customStateArray returns. With highlight
    // alone set, for example, one slot is added and R.attr.state_highlight fills it.
    val states = super.onCreateDrawableState(extraSpace + customStateExtraSpace)
    mergeDrawableStates(states, customStateArray)
    return states
  }

}
