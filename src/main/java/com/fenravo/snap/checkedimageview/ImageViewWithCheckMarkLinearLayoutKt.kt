@file:JvmName("ImageViewWithCheckMarkLinearLayoutKt")

package com.fenravo.snap.checkedimageview

import com.bumptech.glide.request.RequestOptions

/**
 * Centred inside its bounds, with the placeholder shown both while loading and on error.
 */
val tagRequestOptions = RequestOptions().centerInside()
  .placeholder(R.drawable.checked_image_view_placeholder)
  .error(R.drawable.checked_image_view_placeholder)
