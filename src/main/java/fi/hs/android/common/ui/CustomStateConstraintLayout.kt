/*
 * Adds the CustomStateView flags to this ConstraintLayout's drawable state, so selectors on the
 * view can react to them. Only state_negative is read from XML; the other flags start false and
 * are set from code.
 */
package fi.hs.android.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import fi.hs.android.common.R

/**
 * A simple [ConstraintLayout] subclass that restores all the custom view states of
 * [CustomStateView].
 */
@SuppressLint("CustomViewStyleable")
open class CustomStateConstraintLayout : ConstraintLayout, CustomStateView {

  override var stateNegative = false

  override var stateHighlight = false

  override var stateSectionThemeNews: Boolean = false

  override var stateSectionThemeFeature: Boolean = false

  override var stateSectionThemeLifestyle: Boolean = false

  override var stateSectionThemeLocal: Boolean = false

  override var stateSectionThemeBusiness: Boolean = false

  override var stateChecked: Boolean = false

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // The typed array is recycled as soon as the one attribute has been read.
    val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomStates)
    stateNegative = ta.getBoolean(R.styleable.CustomStates_state_negative, false)
    ta.recycle()
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    // Reserves one slot for each true flag so that mergeDrawableStates has room to append their
    // ids. For example, with stateNegative and stateChecked true, 2 slots are added, filled with
    // R.attr.state_negative and then android.R.attr.state_checked.
    val states = super.onCreateDrawableState(extraSpace + customStateExtraSpace)
    ViewGroup.mergeDrawableStates(states, customStateArray)
    return states
  }

}
