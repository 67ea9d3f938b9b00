/*
 * Loads a URL into an ImageView with Glide, resolving {width} templates through the remote config,
 * and otherwise applies the caller's default drawable.
 */
package fi.hs.android.common.databinding

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenravo.android.extensions.isActivityDestroyedOrFinishing
import fi.hs.android.common.api.config.RemoteConfig

internal fun updateImageUrlImpl(remoteConfig: RemoteConfig, view: ImageView, url: String?, options: RequestOptions, setDefaultDrawable: (ImageView) -> Unit) {
  // When the activity is destroyed or finishing, the method leaves the view entirely untouched,
  // including the default drawable.
  if (view.isActivityDestroyedOrFinishing) return

  var loaded = false
  // Urls with a {width} placeholder are resolved against the measured view width
  url?.let { it.takeUnless { it.contains("{width}") } ?: remoteConfig.picture.getFinalUrl(it, view.measuredWidth) }
    ?.also {
      Glide.with(view.context)
        .load(it)
        .apply(options)
        .into(view)
      loaded = true
    }

  // loaded stays false when url is null or when resolving it yields null.
  if (!loaded) {
    setDefaultDrawable(view)
  }
}
