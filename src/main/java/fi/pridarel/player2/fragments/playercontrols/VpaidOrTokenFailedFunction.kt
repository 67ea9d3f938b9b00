/*
 * A single Function with two behaviours chosen by classId. An id of 0 casts the input to Ad and
 * returns its vpaid flag. Any other id ignores its input and returns
 * ContentPlayerTokenReloadResult.Failed. INSTANCE and TOKEN_FAILURE_MAPPER are the two preset
 * instances.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.players.content.ContentPlayerTokenReloadResult
import io.reactivex.functions.Function

internal class VpaidOrTokenFailedFunction(private val classId: Int) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        return when(classId) {
            0 -> (o as Ad).vpaid
            else -> ContentPlayerTokenReloadResult.Failed
        }
    }

    companion object {
        val INSTANCE = VpaidOrTokenFailedFunction(0)
        val TOKEN_FAILURE_MAPPER = VpaidOrTokenFailedFunction(1)
    }
}
