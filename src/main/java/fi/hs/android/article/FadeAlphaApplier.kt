/*
 * Sets the received alpha on every held drawable, so they fade together.
 */
package fi.hs.android.article

import android.graphics.drawable.Drawable

class FadeAlphaApplier(private val mutableDrawables: List<Drawable>) : (Int) -> Unit {
    override fun invoke(alpha: Int) {
        mutableDrawables.forEach { it.alpha = alpha }
    }
}
