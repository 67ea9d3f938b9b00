/*
 * Logical implication: false only when cause holds and consequence does not.
 */
package fi.hs.android.front

object ImpliesFlag : (Boolean, Boolean) -> Boolean {
    override fun invoke(cause: Boolean, consequence: Boolean): Boolean =
        !cause || consequence
}
