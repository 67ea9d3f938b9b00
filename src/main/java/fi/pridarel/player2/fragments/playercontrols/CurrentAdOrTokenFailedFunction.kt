package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.players.content.ContentPlayerTokenReloadResult
import fi.pridarel.player2.players.domain.PridarelPlayer
import io.reactivex.functions.Function

/**
 * classId 0 reads the current ad and needs a PridarelPlayer input. Any other classId ignores its
 * input and yields Failed.
 */
internal class CurrentAdOrTokenFailedFunction(private val classId: Int) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        return when(classId) {
            0 -> (o as PridarelPlayer).currentAd
            else -> ContentPlayerTokenReloadResult.Failed
        }
    }

    companion object {
        val INSTANCE = CurrentAdOrTokenFailedFunction(0)
        val TOKEN_FAILURE_MAPPER = CurrentAdOrTokenFailedFunction(1)
    }
}
