/*
 * Returns 0xFF unless visible is true and visibleChanged false; then passes alpha through.
 */
package fi.hs.android.article

object FadeAlphaSelector : (Int, Boolean, Boolean) -> Int {
    override fun invoke(alpha: Int, visible: Boolean, visibleChanged: Boolean): Int {
        return when {
            !visible || visibleChanged -> 0xFF
            else -> alpha
        }
    }
}
