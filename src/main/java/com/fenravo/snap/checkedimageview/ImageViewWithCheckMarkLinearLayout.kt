/*
 * A Checkable LinearLayout showing an image plus a check-mark image, both looked up by ID. Checked
 * state, showCheck and showColor all feed into update(), which recomputes check visibility and
 * image tint and then re-lays out. Clicks on the image are forwarded to listener. Image content is
 * set through three property delegates: a remote URL and a resource ID are loaded with Glide, and
 * a Drawable is put straight on the image view.
 */
package com.fenravo.snap.checkedimageview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenravo.android.extensions.activity
import com.fenravo.android.extensions.isFinishingOrDestroyed
import com.fenravo.android.extensions.viewOpt
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class ImageViewWithCheckMarkLinearLayout
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  LinearLayout(context, attrs, defStyleAttr), Checkable {

  constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  interface Listener {
    fun onCheckedImageClick(tagImageViewLayout: ImageViewWithCheckMarkLinearLayout)
  }

  var listener: Listener? = null

  // Wraps a Kotlin lambda in a Listener, replacing any listener set before.
  fun setListener(onClick: (ImageViewWithCheckMarkLinearLayout) -> Unit) {
    listener = object : Listener {
      override fun onCheckedImageClick(tagImageViewLayout: ImageViewWithCheckMarkLinearLayout) = onClick(tagImageViewLayout)
    }
  }

  var showColor = false
    set(value) {
      field = value
      update()
    }

  var showCheck = true
    set(value) {
      field = value
      update()
    }

  var imageUrl: String by RemoteImageDelegate()

  var imageDrawable: Drawable? by DrawableImageDelegate()

  var imageResource: Int by ResourceImageDelegate()

  // Both views may be null when the layout lacks these IDs. Every use goes through a safe call, so
  // a missing view is just skipped.
  val image by viewOpt<ImageView>(R.id.checkedImageViewImage)
  val check by viewOpt<ImageView>(R.id.checkedImageViewCheck)
  // Backing state for Checkable. Changing it only through setChecked or toggle keeps the views in
  // sync via update().
  private var internalIsChecked = false

  override fun isChecked() = internalIsChecked

  override fun onFinishInflate() {
    super.onFinishInflate()

    gravity = Gravity.CENTER

    // listener is read at click time, so setting it after inflation still works.
    image?.setOnClickListener { listener?.onCheckedImageClick(this) }

    update()
  }

  override fun setChecked(checked: Boolean) {
    internalIsChecked = checked

    update()
  }

  override fun setClickable(clickable: Boolean) {
    // The image owns the click listener, so clickability must reach it too.
    image?.isClickable = clickable

    super.setClickable(clickable)
  }

  override fun toggle() {
    internalIsChecked = !internalIsChecked

    update()
  }

  // Example: showCheck=true, unchecked, showColor=true gives a check that is INVISIBLE but still
  // takes space, and the unselected colour filter on the image. Checked clears the filter and
  // shows the check.
  open fun update() {
    check?.run { visibility = if (showCheck && isChecked) View.VISIBLE else View.INVISIBLE }
    image?.run {
      when {
        showColor && !isChecked -> setColorFilter(ContextCompat.getColor(context, R.color.checked_image_view_unselected_item_color_filter))
        else -> clearColorFilter()
      }
    }

    invalidate()
    requestLayout()
  }

  // inner so it can use the layout's context for Glide.
  private inner class RemoteImageDelegate : ReadWriteProperty<ImageViewWithCheckMarkLinearLayout, String> {
    /**
     * lateinit: reading imageUrl before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageUrl: String

    override fun getValue(thisRef: ImageViewWithCheckMarkLinearLayout, property: KProperty<*>) = imageUrl

    override fun setValue(thisRef: ImageViewWithCheckMarkLinearLayout, property: KProperty<*>, value: String) {
      imageUrl = value
      
      // The URL is stored first, so the getter returns it even when loading is skipped for a
      // missing, finishing or destroyed activity.
      val activity = thisRef.activity ?: return
      if (activity.isFinishingOrDestroyed) return

      thisRef.image?.let {
        Glide.with(context)
          .load(imageUrl)
          .apply(
            RequestOptions().centerInside()
              .placeholder(R.drawable.checked_image_view_placeholder)
              .error(R.drawable.checked_image_view_placeholder)
          )
          .into(it)
      }
    }
  }

  // Keeps no state: the getter reads whatever drawable the image currently holds, including one
  // Glide set, and returns null without an image view.
  private class DrawableImageDelegate : ReadWriteProperty<ImageViewWithCheckMarkLinearLayout, Drawable?> {
    override fun getValue(thisRef: ImageViewWithCheckMarkLinearLayout, property: KProperty<*>): Drawable? {
      return thisRef.image?.getDrawable()
    }

    override fun setValue(thisRef: ImageViewWithCheckMarkLinearLayout, property: KProperty<*>, value: Drawable?) {
      thisRef.image?.setImageDrawable(value)
    }
  }

  private inner class ResourceImageDelegate : ReadWriteProperty<ImageViewWithCheckMarkLinearLayout, Int> {
    /**
     * Returns the last value assigned, starting at 0, not what the image actually shows.
     */
    private var resource: Int = 0

    override fun getValue(thisRef: ImageViewWithCheckMarkLinearLayout, property: KProperty<*>) = resource

    override fun setValue(thisRef: ImageViewWithCheckMarkLinearLayout, property: KProperty<*>, value: Int) {
      resource = value

      thisRef.image?.let {
        // Unlike the URL delegate, there is no activity check and no placeholder or error options.
        Glide.with(context)
          .load(resource)
          .into(it)
      }
    }
  }
}

/**
 * The same options the URL delegate builds inline. TagPictureLoader passes these to
 * updateImageUrlImpl.
 */
val tagRequestOptions = RequestOptions().centerInside()
  .placeholder(R.drawable.checked_image_view_placeholder)
  .error(R.drawable.checked_image_view_placeholder)
