/*
 * Maps any Long, such as a timer tick, to false.
 */
package fi.pridarel.player2.fragments.playercontrols

import io.reactivex.functions.Function

internal object FalseFunction : Function<Long, Boolean> {
    override fun apply(it: Long): Boolean {
        return false
    }
}
