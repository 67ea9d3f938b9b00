/*
 * Two shared mapper instances chosen by classId: analyticsContext turns a (LogEventDistributor,
 * PlayerStatus) pair into an AnalyticsContext, and adPlayback tells whether a PlayerState is in
 * PlayerStates.adPlayback.
 */
package fi.pridarel.player2.players.businesslogic

import fi.pridarel.player2.analytics.types.LogEventDistributor
import fi.pridarel.player2.data.PlayerStatus
import fi.pridarel.player2.players.domain.PlayerState
import fi.pridarel.player2.players.domain.PlayerStates

import io.reactivex.functions.Function

class AnalyticsContextOrAdPlayback private constructor(
    private val classId: Int
) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return when (classId) {
            0 -> {
                // The pair's order is swapped: AnalyticsContext takes the status first and the
                // distributor second.
                val (first, second) = t as Pair<LogEventDistributor, PlayerStatus>
                VideoAnalyticsManager.AnalyticsContext(second, first)
            }
            else -> (t as PlayerState in PlayerStates.adPlayback)
        }
    }

    companion object {
        val analyticsContext = AnalyticsContextOrAdPlayback(0)
        val adPlayback = AnalyticsContextOrAdPlayback(1)
    }
}
