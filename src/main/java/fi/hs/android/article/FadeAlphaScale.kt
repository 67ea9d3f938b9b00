/*
 * Scales a fraction to alpha by 255, truncating: 0.5f gives 127.
 */
package fi.hs.android.article

object FadeAlphaScale : (Float) -> Int {
    override fun invoke(state: Float) = (state * 0xFF).toInt()
}
