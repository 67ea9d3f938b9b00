/*
 * Holds a color resource id and resolves it to a color through the Context's getColorCompat.
 */
package com.fenravo.android

import android.content.Context
import androidx.annotation.ColorRes

data class ColorResWrapper(@ColorRes val res: Int) : ColorAttrOrRes() {
  override fun get(context: Context) = context.getColorCompat(res)
}
