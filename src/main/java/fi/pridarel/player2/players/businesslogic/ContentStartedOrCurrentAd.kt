package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.players.content.ContentPlayer
import fi.pridarel.player2.players.domain.PridarelPlayer

import io.reactivex.functions.Function

class ContentStartedOrCurrentAd private constructor(
    private val classId: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // classId 0 casts the input to ContentPlayer, any other value to PridarelPlayer; a
        // mismatched input throws ClassCastException.
        return when (classId) {
            0 -> ((t) as ContentPlayer).contentStarted
            else -> ((t) as PridarelPlayer).currentAd
        }
    }

    companion object {
        val contentStarted = ContentStartedOrCurrentAd(0)
        val currentAd = ContentStartedOrCurrentAd(1)
    }
}
