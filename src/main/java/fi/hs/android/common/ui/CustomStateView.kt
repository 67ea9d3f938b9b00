package fi.hs.android.common.ui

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
   * This must count exactly the entries customStateArray returns, because it sizes the array they
   * are merged into.
   */
  val customStateExtraSpace: Int
    get() = STATES.count { state -> state.value(this) == true }

  /**
   * The order of states follows the insertion order of STATES.
   */
  val customStateArray: IntArray
    get() = STATES.filter { it.value(this) == true }.keys.toIntArray()

}
