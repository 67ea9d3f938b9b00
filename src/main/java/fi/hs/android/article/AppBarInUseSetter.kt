/*
 * Writes each received flag into the app bar behavior's inUse.
 */
package fi.hs.android.article

class AppBarInUseSetter(private val appBarBehavior: NestedWebViewAppBarLayout.Behavior) :
    (Boolean) -> Unit {
    override fun invoke(inUse: Boolean) {
        appBarBehavior.inUse = inUse
    }
}
