@file:JvmName("CustomStateViewKt")

package fi.hs.android.common.ui

import fi.hs.android.common.R
import kotlin.reflect.KMutableProperty1

/**
 * Each entry adds its attribute to the drawable state while its property is true. The map order
 * fixes the order of customStateArray.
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
