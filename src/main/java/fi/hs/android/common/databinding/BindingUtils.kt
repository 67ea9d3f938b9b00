/*
 * Data binding adapters that map XML attributes onto view layout params, visibility and custom
 * drawable states. The visibility adapters funnel into viewVisibleIf or viewInvisibleUnless. The
 * state adapters act only on CustomStateView: they set flags and then refresh the drawable state
 * so that selectors pick up the change. Section themes are resolved through the string-to-property
 * table at the end of the file.
 */
package fi.hs.android.common.databinding

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.fenravo.android.extensions.gone
import com.fenravo.android.extensions.isTrue
import com.fenravo.android.extensions.layoutGravity
import com.fenravo.android.extensions.layoutParamsMarginBottom
import com.fenravo.android.extensions.setLayoutParamsHeight
import com.fenravo.android.extensions.setLayoutParamsMarginTop
import com.fenravo.android.extensions.takeUnlessBlank
import com.fenravo.android.extensions.visible
import fi.hs.android.common.ui.CustomStateView
import kotlin.reflect.KMutableProperty1
import mu.KotlinLogging

/**
 * The float dimension is truncated before the Int overload is used, so 12.7f becomes a 12 pixel
 * margin.
 */
@BindingAdapter(value = ["android:layout_marginTop"])
internal fun setLayoutMarginTop(v: View, dimen: Float): Unit = setLayoutMarginTop(v, dimen.toInt())

@BindingAdapter(value = ["android:layout_marginTop"])
internal fun setLayoutMarginTop(v: View, dimen: Int) = v.setLayoutParamsMarginTop(dimen)

@BindingAdapter(value = ["android:layout_marginBottom"])
internal fun setLayoutMarginBottom(v: View, dimen: Int) {
  v.layoutParamsMarginBottom = dimen
}

@BindingAdapter(value = ["android:layout_gravity"])
internal fun setLayoutGravity(v: View, value: Int) {
  v.layoutGravity = value
}

@BindingAdapter(value = ["state_highlight"])
internal fun stateHighlight(v: View, value: Boolean) {
  // Views that are not CustomStateView ignore the attribute without any error.
  if (v is CustomStateView) {
    v.stateHighlight = value
    // Without the refresh, the drawable keeps showing the previously computed state set.
    v.refreshDrawableState()
  }
}

@BindingAdapter(value = ["state_negative"])
internal fun stateNegative(v: View, value: Boolean) {
  if (v is CustomStateView) {
    v.stateNegative = value
    v.refreshDrawableState()
  }
}

@BindingAdapter(value = ["section_theme"])
internal fun stateSectionTheme(v: View, value: String?) {
  if (v is CustomStateView) {
    // Entries whose key equals value go to selected and the rest go to others, so at most one
    // theme flag ends up true. A null or unknown value clears all of them, while "local" sets only
    // stateSectionThemeLocal and sets the other four to false.
    val (selected, others) = sectionThemeToStateFunctionMap.entries
      .partition { (section, _) -> section == value }
    selected.forEach { (_, apply) -> apply.set(v, true) }
    others.forEach { (_, apply) -> apply.set(v, false) }
    v.refreshDrawableState()
  }
}

// Common

@BindingAdapter(value = ["visibleIf"])
internal fun viewVisibleIf(view: View, value: Boolean) {
  view.visibility = if (value) View.VISIBLE else View.GONE
}

@BindingAdapter(value = ["visibleUnless"])
internal fun viewVisibleUnless(view: View, value: Boolean) = viewVisibleIf(view, !value)

@BindingAdapter(value = ["invisibleIf"])
internal fun viewInvisibleIf(view: View, value: Boolean) = viewInvisibleUnless(view, !value)

@BindingAdapter(value = ["invisibleUnless"])
internal fun viewInvisibleUnless(view: View, value: Boolean) {
  view.visibility = if (value) View.VISIBLE else View.INVISIBLE
}

@BindingAdapter(value = ["recyclerViewVisibleIf"])
internal fun recyclerViewVisibleIf(view: View, value: Boolean) {
  view.visibility = if (value) View.VISIBLE else View.GONE
  // Handle wrap_content embedded recyclerview
  view.setLayoutParamsHeight(if (value) WRAP_CONTENT else 0)
}

@BindingAdapter(value = ["android:visibility"])
internal fun textOrGone(view: TextView, value: String?) {
  // A null or blank value hides the view and leaves its current text unchanged. Non-blank text is
  // set and the view is shown.
  value
    ?.takeUnlessBlank()
    ?.let {
      view.text = it
      view.visible()
    } ?: view.gone()
}

@BindingAdapter(value = ["visibleIfNotBlank"])
internal fun viewVisibleIfNotBlank(view: View, value: String?) =
  viewVisibleIf(view, value?.isNotBlank().isTrue())

/**
 * The keys are the section_theme values that stateSectionTheme recognises, and each one maps to
 * the CustomStateView flag it toggles.
 */
private val sectionThemeToStateFunctionMap = mapOf<String, KMutableProperty1<CustomStateView, Boolean>>(
  "news" to CustomStateView::stateSectionThemeNews,
  "feature" to CustomStateView::stateSectionThemeFeature,
  "lifestyle" to CustomStateView::stateSectionThemeLifestyle,
  "local" to CustomStateView::stateSectionThemeLocal,
  "business" to CustomStateView::stateSectionThemeBusiness
)

private val logger = KotlinLogging.logger {}
