/*
 * Holds a theme attribute id and resolves it to a color through the Context's colorFromAttr.
 */
package com.fenravo.android

import android.content.Context
import androidx.annotation.AttrRes

data class ColorAttrWrapper(@AttrRes val attr: Int) : ColorAttrOrRes() {
  override fun get(context: Context) = context.colorFromAttr(attr)
}
