@file:JvmName("CustomSpanKt")

package fi.hs.android.common.ui.spans

/**
 * apply returns the receiver typed as T, so subclass-specific setters can still be chained after
 * it.
 */
fun <T : CustomSpan.Builder> T.color(color: Int) = apply { this.color = color }
