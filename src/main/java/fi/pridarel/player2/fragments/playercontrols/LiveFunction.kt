/*
 * Maps a progress to its live flag, boxed as Any, for Rx mapping.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.Progress
import io.reactivex.functions.Function

internal object LiveFunction : Function<Progress, Any> {
    override fun apply(p: Progress): Any {
        return p.live
    }
}
