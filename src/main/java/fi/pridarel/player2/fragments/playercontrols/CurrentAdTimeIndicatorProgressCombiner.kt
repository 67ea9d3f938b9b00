/*
 * Turns ad playback progress into the time left in the current ad. An instanceDuration of 30000
 * with current 12000 gives 18000. Current is clamped to the duration, so the result never goes
 * negative.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import io.reactivex.functions.BiFunction
import kotlin.math.min

internal class CurrentAdTimeIndicatorProgressCombiner
    : BiFunction<Progress, Ad, Progress> {

    override fun apply(t1: Progress, t2: Ad): Progress {
        return Progress(t2.instanceDuration - min(t1.current, t2.instanceDuration),
                t2.instanceDuration, false)
    }
}
