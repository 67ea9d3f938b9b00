/*
 * Picture loading contract whose default methods share one URL path. loadPictureOrGone hides the
 * view for a null picture and otherwise delegates to loadPicture. updateImageUrl reads the current
 * remote config, chooses a placeholder, and hands the request to updateImageUrlImpl together with
 * a fallback that shows that placeholder when nothing is loaded.
 */
package fi.hs.android.common.databinding

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.fenravo.android.extensions.gone
import com.fenravo.android.getColorCompat
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Media
import fi.hs.android.common.api.model.Picture
import info.ljungqvist.yaol.Observable

/**
 * Generic picture loader for Picture and Media objects which works with the remoteConfig.
 *
 * Uses Glide as the loader (see [updateImageUrlImpl]).
 */
interface PictureLoader {

  val remoteConfigComponent: Observable<RemoteConfig>

  fun loadPictureOrGone(view: ImageView, picture: Picture?) {
    if (picture == null) {
      view.gone()
    } else {
      loadPicture(view, picture)
    }
  }

  fun loadPicture(view: ImageView, picture: Picture?)

  fun loadPictureFill(view: ImageView, picture: Picture?)

  fun loadPictureByHeight(view: ImageView, picture: Picture?)

  fun loadGalleryPicture(view: View, media: Media?, id: String?)

  fun updateImageUrl(view: ImageView, url: String?, placeholder: Drawable?) {
    // The config is read once, at call time, and later config emissions do not affect this load.
    val remoteConfig = remoteConfigComponent.value
    val placeholderWithDefault = placeholder
      ?: view.context.getColorCompat(R.color.image_binding_placeholder_color).let { ColorDrawable(it) }
    val options = RequestOptions()
      .placeholder(placeholderWithDefault)
    // The same drawable serves as Glide's placeholder and as the fallback when no URL can be
    // loaded.
    updateImageUrlImpl(remoteConfig, view, url, options) { imageView -> imageView.setImageDrawable(placeholderWithDefault) }
  }
}
