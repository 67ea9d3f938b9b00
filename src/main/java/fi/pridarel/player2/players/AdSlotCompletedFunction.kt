/*
 * RxJava Function that casts its input to AdPlayer and hands back its adSlotCompleted member.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.players.ad.AdPlayer

import io.reactivex.functions.Function

object AdSlotCompletedFunction : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val adPlayer = it as AdPlayer
        return adPlayer.adSlotCompleted
    }
}
