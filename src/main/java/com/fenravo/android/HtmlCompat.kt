/*
 * Parses HTML into a Spanned, using the flags overload from API 24 (N) on.
 */
package com.fenravo.android

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.N
import android.text.Html
import android.text.Spanned

object HtmlCompat {
  @JvmStatic
  @Suppress("DEPRECATION")
  fun fromHtml(source: String, flags: Int): Spanned =
    if (SDK_INT >= N) {
      Html.fromHtml(source, flags, null, null)
    } else {
      // Before N, the flags argument is ignored.
      Html.fromHtml(source, null, null)
    }
}
