package fi.selbenix.booklibraryui.extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat

/**
 * Tints the image with one ARGB colour.
 */
fun ImageView.setTintColorFromInt(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

/**
 * Reads a drawable without a theme, on every API level.
 */
fun Resources.richieGetDrawable(@DrawableRes id: Int): Drawable =
    ResourcesCompat.getDrawable(this, id, null)!!
