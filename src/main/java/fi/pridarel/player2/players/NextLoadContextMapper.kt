/*
 * Turns a Pair of next-in-sequence and current MediaXml into a LoadContext marked with the
 * next_in_sequence recommendation type.
 */
package fi.pridarel.player2.players

import fi.pridarel.core.gatling.data.MediaXml
import fi.pridarel.core.gatling.data.Recommendations
import fi.pridarel.player2.players.domain.LoadContext

import io.reactivex.functions.Function

object NextLoadContextMapper : Function<Any, Any> {
    override fun apply(it: Any): Any {
        // The Pair cast is unchecked, so a wrong element type fails only here, at destructuring,
        // with ClassCastException.
        val (nextInSequence, currentMedia) = it as Pair<MediaXml, MediaXml>
        // Loads the next episode, remembering the current media's id
        return LoadContext(
            mediaXml = nextInSequence,
            recommendation = Recommendations.RecommendationType.next_in_sequence,
            recommendationSource = currentMedia.mediaId.toString()
        )
    }
}
