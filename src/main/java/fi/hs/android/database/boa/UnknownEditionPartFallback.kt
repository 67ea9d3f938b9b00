/*
 * Stateless no-argument function object; every call simply returns null.
 */
package fi.hs.android.database.boa

object UnknownEditionPartFallback : () -> Any? {
    override fun invoke(): Any? = null
}
