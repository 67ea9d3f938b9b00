/*
 * Callback that closes every open drawer of the given layout.
 */
package fi.hs.android.front

import androidx.drawerlayout.widget.DrawerLayout

class DrawerCloser(private val drawer: DrawerLayout) : () -> Unit {
    override fun invoke() {
        drawer.closeDrawers()
    }
}
