/*
 * Computes system bar heights in pixels for layout offsets.
 */
package fi.hs.android.common

import android.content.Context
import android.content.res.TypedArray

object ScreenUtils {

    /**
     * Gives 0 when the platform exposes no status_bar_height resource, since getIdentifier then
     * returns 0.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int =
        context.resources.getIdentifier("status_bar_height", "dimen", "android")
            .takeIf { it > 0 }
            ?.let {
                context.resources.getDimensionPixelSize(it)
            } ?: 0

    @JvmStatic
    fun topBarHeight(context: Context): Int {
        val tv: TypedArray =
            context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        // An unresolved action bar size falls back to 0 and fractions are truncated.
        val primary: Int = (tv.getDimension(0, 0f)).toInt()
        // The TypedArray is recycled only after its value has been read.
        tv.recycle()
        val secondary = getStatusBarHeight(context)
        return primary + secondary
    }
}
