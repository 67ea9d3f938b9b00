/*
 * Takes a Pair of LoadContext and Progress and returns whatever CreditsUtils.isEndCredits reports
 * for that context's mediaXml at that progress, so the media description and the position are
 * judged together.
 */
package fi.pridarel.player2.players

import fi.pridarel.player2.data.Progress
import fi.pridarel.player2.players.businesslogic.CreditsUtils
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.functions.Function

object EndCreditsPairMapper : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val (loadContext, contentProgress) = it as Pair<LoadContext, Progress>
        return CreditsUtils.isEndCredits(loadContext.mediaXml, contentProgress)
    }
}
