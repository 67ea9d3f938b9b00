/*
 * Supplier that always returns the visibility fixed at construction.
 */
package fi.hs.android.front

class VisibleProvider(private val visible: Boolean) : () -> Boolean {
    override fun invoke(): Boolean = visible
}
