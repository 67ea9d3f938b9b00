/*
 * Combines an integer and Unit into Unit, discarding both inputs.
 */
package fi.selbenix.books

import fi.selbenix.rxjava.functions.BiFunction

internal object AfterForegroundPositionUpdate : BiFunction<Int, Unit, Unit> {
    override fun apply(format: Int, unit: Unit) {}
}
