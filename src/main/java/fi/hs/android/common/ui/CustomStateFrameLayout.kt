/*
 * Adds the CustomStateView flags to this FrameLayout's drawable state. Only state_negative comes
 * from the XML attributes. The other flags default to false until code sets them.
 */
package fi.hs.android.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import fi.hs.android.common.R

/**
 * A simple [FrameLayout] subclass that restores all the custom view states of
 * [CustomStateView].
 */
@SuppressLint("CustomViewStyleable")
open class CustomStateFrameLayout : FrameLayout, CustomStateView {

  /**
   * Each flag is read through STATES every time onCreateDrawableState runs.
   */
  override var stateNegative = false

  override var stateHighlight = false

  override var stateSectionThemeNews: Boolean = false

  override var stateSectionThemeFeature: Boolean = false

  override var stateSectionThemeLifestyle: Boolean = false

  override var stateSectionThemeLocal: Boolean = false

  override var stateSectionThemeBusiness: Boolean = false

  override var stateChecked: Boolean = false

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomStates)
    stateNegative = ta.getBoolean(R.styleable.CustomStates_state_negative, false)
    ta.recycle()
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // Growing extraSpace by the count of true flags keeps the returned array large enough for the
    // merge below.
    val states = super.onCreateDrawableState(extraSpace + customStateExtraSpace)
    mergeDrawableStates(states, customStateArray)
    return states
  }

}
