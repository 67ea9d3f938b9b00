/*
 * Returns the given integer plus one, ignoring the Unit argument.
 */
package fi.selbenix.books

import fi.selbenix.rxjava.functions.BiFunction

internal object ActivationCounter : BiFunction<Int, Unit, Int> {
    override fun apply(id: Int, unit: Unit): Int = id + 1
}
