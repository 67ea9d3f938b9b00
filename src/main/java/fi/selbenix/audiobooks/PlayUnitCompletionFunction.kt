/*
 * Stateless Function from Unit to Unit that does nothing.
 */
package fi.selbenix.audiobooks

import fi.selbenix.rxjava.functions.Function

private object PlayUnitCompletionFunction : Function<Unit, Unit> {
    override fun apply(unit: Unit) {
        // No-op.
    }
}
