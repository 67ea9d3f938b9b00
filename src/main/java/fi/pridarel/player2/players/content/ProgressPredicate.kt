/*
 * Accepts progress that is live or has a nonzero max, filtering zero-length non-live values.
 */
package fi.pridarel.player2.players.content

import fi.pridarel.player2.data.Progress

import io.reactivex.functions.Predicate

object ProgressPredicate : Predicate<Progress> {

    override fun test(progress: Progress): Boolean = progress.live || progress.max != 0

}
