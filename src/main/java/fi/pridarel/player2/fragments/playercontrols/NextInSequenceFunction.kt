/*
 * Maps recommendations to their next_in_sequence value as Any, for use in Rx mapping.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.core.gatling.data.Recommendations
import io.reactivex.functions.Function

internal object NextInSequenceFunction : Function<Recommendations, Any> {
    override fun apply(recommendations: Recommendations): Any {
        return recommendations.next_in_sequence
    }
}
