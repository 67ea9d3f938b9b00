/*
 * Holds two shared Rx functions. One checks that its input is a SeekEvent and maps it to Unit, and
 * the other ORs an array of Booleans.
 */
package fi.pridarel.core.base.rx2

import fi.pridarel.player2.players.SeekEvent
import io.reactivex.functions.Function

class CombinedOrFunction : Function<Any, Any> {
    companion object {
        @JvmField
        val INSTANCE = CombinedOrFunction()

        @JvmField
        val seekEventInstance = CombinedOrFunction()
    }

    override fun apply(t: Any): Any = when {
        this === seekEventInstance -> {
            // The cast throws ClassCastException for anything that is not a SeekEvent, so this
            // branch acts as a type check.
            t as SeekEvent
            Unit
        }
        else -> (t as Array<*>).any { b -> b as Boolean }
    }
}
