/*
 * Bundles a tag with two bindable booleans and a click callback for one tag image item. The
 * HashCode interface is delegated to a value built from tag.id. The service-backed factory
 * converts observables to ObservableBoolean with primitive(), and wraps the click so the tag is
 * toggled in the service before the caller's callback runs.
 */
package com.fenravo.snap.checkedimageview

import android.view.View
import androidx.databinding.ObservableBoolean
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.providers.Tag
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.android.primitive

data class CheckedImageViewData constructor(
  val tag: Tag,
  val follow: ObservableBoolean,
  val wasFollowed: ObservableBoolean,
  val onClick: (View, CheckedImageViewData) -> Unit
) : HashCode by tag.id.hashCodeOf() {
  /**
   * Passes this data object along with the clicked view, so one shared callback can tell which
   * item was clicked.
   */
  val onClickListener = View.OnClickListener { onClick(it, this) }

  companion object {
    /**
     * Inert placeholder instance: nothing is followed and clicks do nothing.
     */
    val dummy = CheckedImageViewData(
      tag = Tag.create("", "", null),
      follow = ObservableBoolean(false),
      wasFollowed = ObservableBoolean(false),
      onClick = { _, _ -> }
    )

    /**
     * A tag shown without following: never followed, and a click does nothing.
     */
    fun create(tag: Tag) = CheckedImageViewData(
      tag = tag,
      follow = ObservableBoolean(false),
      wasFollowed = ObservableBoolean(false),
      onClick = { _, _ -> }
    )

    fun create(
      userTagsService: UserTagsService,
      tag: Tag,
      wasFollowed: Observable<Boolean>,
      onClick: ((View, CheckedImageViewData) -> Unit)? = { _, _ -> }
    ): CheckedImageViewData {

      // follow tracks the service's set state for tag.id. A click toggles that same id and then
      // calls onClick, which is skipped when null.
      return CheckedImageViewData(
        tag = tag,
        follow = userTagsService.isSetObservable(tag.id).primitive(),
        wasFollowed = wasFollowed.primitive(),
        onClick = { view, data ->
          userTagsService.toggle(tag.id)
          onClick?.invoke(view, data)
        }
      )
    }
  }
}
