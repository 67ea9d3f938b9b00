/*
 * Tints every drawable with the backgroundColor attribute resolved under the received theme, or
 * under the plain context when the theme is null.
 */
package fi.hs.android.article

import android.content.Context
import android.graphics.drawable.Drawable
import com.fenravo.android.extensions.withTheme

class DrawableTintApplier(private val context: Context, private val mutableDrawables: List<Drawable>) :
    (Int?) -> Unit {
    override fun invoke(data: Int?) {
        val tempContext = (data?.let(context::withTheme) ?: context)
        val tint = backgroundColor.get(tempContext)
        mutableDrawables.forEach { drawable ->
            drawable.setTint(tint)
        }
    }
}
