/*
 * Casts its input to Recommendations and returns its next_in_sequence member, for use as an RxJava
 * mapping step.
 */
package fi.pridarel.player2.players

import fi.pridarel.core.gatling.data.Recommendations

import io.reactivex.functions.Function

object NextInSequenceSelector : Function<Any, Any> {
    override fun apply(it: Any): Any {
        val recommendations = it as Recommendations
        return recommendations.next_in_sequence
    }
}
