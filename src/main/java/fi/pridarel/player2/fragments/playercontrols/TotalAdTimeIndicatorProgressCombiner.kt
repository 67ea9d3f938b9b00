/*
 * Time left in the whole ad slot. With slotDuration 60000, slotPreWatched 20000 and current 5000,
 * the result is 60000 minus 25000, which is 35000. Current is clamped to instanceDuration first.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.Ad
import fi.pridarel.player2.data.Progress
import io.reactivex.functions.BiFunction
import kotlin.math.min

internal class TotalAdTimeIndicatorProgressCombiner
    : BiFunction<Progress, Ad, Progress> {

    override fun apply(t1: Progress, t2: Ad): Progress {
        return Progress(t2.slotDuration - (min(t1.current, t2.instanceDuration) + t2.slotPreWatched),
                t2.slotDuration, false)
    }
}
