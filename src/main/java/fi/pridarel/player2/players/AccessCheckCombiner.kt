/*
 * Combines three access-check results into one load context. As an RxJava Function3 it receives a
 * geoblock result, a video authorization result and a Boolean. It throws a typed error for the
 * first failing check, and otherwise passes on the LoadContext given at construction.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.content.TAG
import fi.pridarel.core.base.utils.PlayerErrorEvent
import fi.pridarel.core.base.utils.logging.DevLog
import fi.pridarel.core.gatling.data.GeoBlock
import fi.pridarel.core.gatling.data.VideoAuthAccessResult
import fi.pridarel.player2.players.businesslogic.PridarelPlayerErrorEvent
import fi.pridarel.player2.players.domain.LoadContext
import io.reactivex.functions.Function3

class AccessCheckCombiner<T1: Any, T2: Any, T3: Any, R: Any>(private val player: LocalPridarelPlayer, private val loadContext: LoadContext) : Function3<T1, T2, T3, R> {
    /**
     * Each failure is thrown, so the combined stream ends with a typed PridarelPlayerErrorEvent.
     */
    override fun apply(geoblock: T1, accessResult: T2, memberId: T3): R {
        // These casts throw ClassCastException if a stream emits another type; the Boolean third
        // value is cast but never read.
        geoblock as GeoBlock
        accessResult as VideoAuthAccessResult
        memberId as Boolean
        DevLog.i(TAG(player), "Accesschecks done")
        // Checks run in order, so a geoblocked item reports Geoblocked even when the permission
        // check also failed; any other access result falls through to the return.
        when {
            geoblock.blocked -> throw PridarelPlayerErrorEvent(PlayerErrorEvent.Type.Geoblocked, geoblock.message)
            accessResult is VideoAuthAccessResult.Failed -> throw PridarelPlayerErrorEvent(PlayerErrorEvent.Type.Forbidden, "no valid permission")
            accessResult is VideoAuthAccessResult.Error -> throw PridarelPlayerErrorEvent(PlayerErrorEvent.Type.PlaybackError, "permission check request failed with error code ${accessResult.errorCode}")
        }

        // The emitted value is always the constructor's LoadContext, never one of the inputs, so R
        // must be LoadContext or a supertype for callers to use it.
        return loadContext as R
    }
}
