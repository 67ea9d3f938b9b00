package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.domain.PridarelPlayer

import io.reactivex.functions.Function

class SeekingSubjectOrPlayerState private constructor(
    private val classId: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // Both instances share this class; classId 0 expects a ContentPlayer, any other value a
        // PridarelPlayer, otherwise ClassCastException.
        return when (classId) {
            0 -> ((t) as ContentPlayer).seekingNow.behaviorSubject
            else -> ((t) as PridarelPlayer).playerState
        }
    }

    companion object {
        val seekingSubject = SeekingSubjectOrPlayerState(0)
        val playerState = SeekingSubjectOrPlayerState(1)
    }
}
