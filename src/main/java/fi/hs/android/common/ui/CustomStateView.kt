/*
 * Declares boolean view flags and turns the true ones into drawable-state attribute ids. Each
 * implementing view adds customStateExtraSpace to its extraSpace and merges customStateArray, both
 * derived from the STATES table.
 */
package fi.hs.android.common.ui

import fi.hs.android.common.R
import kotlin.reflect.KMutableProperty1

/**
 * [View] subclass implementing additional states, such a [stateHighlight] or [stateNegative].
 *
 * The additional state support requires either implementing [View.onCreateDrawableState]
 * or [ViewGroup.onCreateDrawableState] and calling functions [customStateExtraSpace] and
 * [customStateArray].
 */
interface CustomStateView {

  var stateHighlight: Boolean

  var stateNegative: Boolean

  var stateSectionThemeNews: Boolean

  var stateSectionThemeFeature: Boolean

  var stateSectionThemeLifestyle: Boolean

  var stateSectionThemeLocal: Boolean

  var stateSectionThemeBusiness: Boolean

  var stateChecked: Boolean

  /**
   * Counts the flags whose property getter returns true, so the result ranges from 0 to 8.
   */
  val customStateExtraSpace: Int
    get() = STATES.count { state -> state.value(this) == true }

  /**
   * Lists the true flags' attribute ids in STATES order, because mapOf keeps insertion order and
   * filter keeps that order too.
   */
  val customStateArray: IntArray
    get() = STATES.filter { it.value(this) == true }.keys.toIntArray()

}

/**
 * Maps each state attribute id to the property that holds it. The two getters above read it, so
 * adding a flag means adding an entry here.
 */
val STATES: Map<Int, KMutableProperty1<CustomStateView, Boolean>> =
  mapOf(
      R.attr.state_highlight to CustomStateView::stateHighlight,
      R.attr.state_negative to CustomStateView::stateNegative,
      R.attr.state_sectionThemeNews to CustomStateView::stateSectionThemeNews,
      R.attr.state_sectionThemeFeature to CustomStateView::stateSectionThemeFeature,
      R.attr.state_sectionThemeLifestyle to CustomStateView::stateSectionThemeLifestyle,
      R.attr.state_sectionThemeLocal to CustomStateView::stateSectionThemeLocal,
      R.attr.state_sectionThemeBusiness to CustomStateView::stateSectionThemeBusiness,
      android.R.attr.state_checked to CustomStateView::stateChecked
  )
