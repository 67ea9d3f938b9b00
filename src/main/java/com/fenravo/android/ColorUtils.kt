package com.fenravo.android

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Resolves a color attribute of the context's theme. An attribute that points at a color resource
 * is read through that resource.
 */
@ColorInt
fun Context.colorFromAttr(@AttrRes attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    return if (typedValue.resourceId != 0) getColorCompat(typedValue.resourceId) else typedValue.data
}

@ColorInt
@JvmName("colorFromAttrOf")
fun colorFromAttr(context: Context, @AttrRes attr: Int): Int = context.colorFromAttr(attr)

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)
