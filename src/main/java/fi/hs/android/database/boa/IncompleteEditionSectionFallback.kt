/*
 * Zero-argument function object whose invocation always returns null.
 */
package fi.hs.android.database.boa

object IncompleteEditionSectionFallback : () -> Any? {
    override fun invoke(): Any? = null
}
