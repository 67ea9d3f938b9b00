/*
 * Two shared mapper instances chosen by classId: contentStarted reads
 * ContentPlayer.contentStarted, and durationPositive maps an Int to whether it exceeds zero, so
 * zero and negative values give false.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.content.ContentPlayer

import io.reactivex.functions.Function

class ContentStartedOrDurationPositive private constructor(
    private val classId: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (classId) {
            0 -> ((t) as ContentPlayer).contentStarted
            else -> ((t) as Int) > 0
        }
    }

    companion object {
        val contentStarted = ContentStartedOrDurationPositive(0)
        val durationPositive = ContentStartedOrDurationPositive(1)
    }
}
