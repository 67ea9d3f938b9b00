/*
 * Passes only progress values whose current position is not zero.
 */
package fi.pridarel.player2.fragments.playercontrols

import fi.pridarel.player2.data.Progress
import io.reactivex.functions.Predicate

internal object NonZeroProgressPredicate : Predicate<Progress> {
    override fun test(it: Progress): Boolean {
        return it.current != 0
    }
}
