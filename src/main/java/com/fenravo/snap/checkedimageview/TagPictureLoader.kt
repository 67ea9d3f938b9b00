/*
 * Mixin: implementers supply a remote-config observable. The default method passes its current
 * value, the layout's image view, the URL and tagRequestOptions to updateImageUrlImpl, along with
 * a callback that sets the placeholder resource. Nothing happens without an image view.
 */
package com.fenravo.snap.checkedimageview

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.databinding.updateImageUrlImpl
import info.ljungqvist.yaol.Observable

interface TagPictureLoader {
  val remoteConfigComponent : Observable<RemoteConfig>

  fun checkedImageViewImageUrl(viewWithCheckMarkLinearLayout: ImageViewWithCheckMarkLinearLayout, url: String?) {
    viewWithCheckMarkLinearLayout.image?.let {
      updateImageUrlImpl(remoteConfigComponent.value, it, url, tagRequestOptions) { view ->
        view.setImageResource(R.drawable.checked_image_view_placeholder)
      }
    }
  }
}
