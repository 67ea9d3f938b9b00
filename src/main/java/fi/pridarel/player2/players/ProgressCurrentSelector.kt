/*
 * Casts its input to Progress and returns its current position, for use as an RxJava mapping step.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.data.Progress

import io.reactivex.functions.Function

object ProgressCurrentSelector : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val progress = it as Progress
        return progress.current
    }
}
