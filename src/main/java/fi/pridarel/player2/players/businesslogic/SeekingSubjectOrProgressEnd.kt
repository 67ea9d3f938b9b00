/*
 * Two shared mapper instances chosen by classId: seekingSubject returns the behaviorSubject of
 * ContentPlayer.seekingNow, and progressEnded tells whether a Progress has reached its max, so
 * current 120 with max 120 gives true.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.content.ContentPlayer

import io.reactivex.functions.Function

class SeekingSubjectOrProgressEnd private constructor(
    private val classId: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (classId) {
            0 -> ((t) as ContentPlayer).seekingNow.behaviorSubject
            else -> (((t) as Progress).current == t.max)
        }
    }

    companion object {
        val seekingSubject = SeekingSubjectOrProgressEnd(0)
        val progressEnded = SeekingSubjectOrProgressEnd(1)
    }
}
